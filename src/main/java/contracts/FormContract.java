package contracts;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The form table.
 */
public final class FormContract {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("form");

    private FormContract() {
    }
}
