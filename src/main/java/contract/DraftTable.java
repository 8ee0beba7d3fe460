/*
 * Names the draft table's content URI; the private constructor keeps the class from being
 * instantiated.
 */
package contract;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The draft table.
 */
public final class DraftTable {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("draft");

    private DraftTable() {
    }
}
