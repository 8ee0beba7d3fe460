package tables;

import app.db.migration.ColumnDef;

/**
 * The groups table.
 * COLUMNS are the columns after the default ones, as the migrations create them.
 */
public final class GroupsTable {

    public static final ColumnDef[] COLUMNS = {
            new ColumnDef("version", "INTEGER", null, null),
            new ColumnDef("name", "TEXT", null, null),
    };

    private GroupsTable() {
    }
}
