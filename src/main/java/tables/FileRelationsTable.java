package tables;

import android.net.Uri;

import app.db.migration.ColumnDef;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The file_relations table: the files of each case and case note.
 */
public final class FileRelationsTable {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("file_relations");

    /** The columns after the default ones, as the migrations create them. */
    public static final ColumnDef[] COLUMNS = {
            new ColumnDef("file_id", "TEXT", null, null),
            new ColumnDef("case_id", "TEXT", null, null),
            new ColumnDef("type", "INTEGER", null, null),
            new ColumnDef("category", "TEXT", null, null),
            new ColumnDef("downloaded", "INTEGER", null, null),
    };

    private FileRelationsTable() {
    }
}
