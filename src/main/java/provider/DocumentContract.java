/*
 * Gives the content uri of the document table, built by the app's content provider.
 */
package provider;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The document table.
 */
public final class DocumentContract {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("document");

    private DocumentContract() {
    }
}
