package tables;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The file_relations table: the files of each case and case note.
 */
public final class FileRelationsTable {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("file_relations");

    private FileRelationsTable() {
    }
}
