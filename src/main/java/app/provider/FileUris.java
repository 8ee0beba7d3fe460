/*
 * Holds the content URI of the provider's files table; the private constructor allows no
 * instances.
 */
package app.provider;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The files table.
 */
public final class FileUris {

    /**
     * Built once, when the class is first loaded, by IncontrolContentProvider.uri.
     */
    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("files");

    private FileUris() {
    }
}
