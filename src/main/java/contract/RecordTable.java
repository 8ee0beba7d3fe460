package contract;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The document_copy table: drafts to be made from documents.
 */
public final class RecordTable {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("document_copy");

    private RecordTable() {
    }
}
