package tables;

import app.db.migration.ColumnDef;

/**
 * The group_members table: the users the groups can hold.
 * COLUMNS are the columns after the default ones, as the migrations create them.
 */
public final class GroupMembersTable {

    public static final ColumnDef[] COLUMNS = {
            new ColumnDef("version", "INTEGER", null, null),
            new ColumnDef("user_id", "TEXT", null, null),
            new ColumnDef("first_name", "TEXT", null, null),
            new ColumnDef("last_name", "TEXT", null, null),
            new ColumnDef("name", "TEXT", null, null),
    };

    private GroupMembersTable() {
    }
}
