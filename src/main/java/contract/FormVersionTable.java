/*
 * Names the form_version table's content URI; the private constructor keeps the class from being
 * instantiated.
 */
package contract;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The form_version table.
 */
public final class FormVersionTable {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("form_version");

    private FormVersionTable() {
    }
}
