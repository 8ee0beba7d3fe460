package tables;

import app.db.migration.ColumnDef;

/**
 * The files table: the images of cases and case notes.
 * COLUMNS are the columns after the default ones, as the migrations create them.
 */
public final class FilesTable {

    public static final ColumnDef[] COLUMNS = {
            new ColumnDef("extension", "TEXT", null, null),
            new ColumnDef("status", "INTEGER", null, null),
    };

    private FilesTable() {
    }
}
