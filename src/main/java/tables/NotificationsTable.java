package tables;

import app.db.migration.ColumnDef;

/**
 * The notifications table.
 * COLUMNS are the columns after the default ones, as the migrations create them.
 */
public final class NotificationsTable {

    public static final ColumnDef[] COLUMNS = {
            new ColumnDef("version", "INTEGER", null, null),
            new ColumnDef("title", "TEXT", null, null),
            new ColumnDef("description", "TEXT", null, null),
            new ColumnDef("date", "INTEGER", null, null),
            new ColumnDef("state", "TEXT", null, null),
            new ColumnDef("form_id", "TEXT", null, null),
            new ColumnDef("document_id", "TEXT", null, null),
            new ColumnDef("organization", "INTEGER", null, null),
    };

    private NotificationsTable() {
    }
}
