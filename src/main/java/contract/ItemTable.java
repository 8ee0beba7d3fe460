package contract;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The document_share table: shares of documents waiting to be sent.
 */
public final class ItemTable {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("document_share");

    private ItemTable() {
    }
}
