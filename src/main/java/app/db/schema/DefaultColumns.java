/*
 * Lists the base table columns as ColumnDef entries that hold the name, SQL type, constraint and
 * default, with null where a column has none.
 */
package app.db.schema;

import app.db.migration.ColumnDef;

/**
 * The columns every table starts with (as app.database.AppDatabaseHelper creates them).
 */
public final class DefaultColumns {

    /**
     * deleted defaults to the quoted literal '0' and must not be null.
     */
    public static final ColumnDef[] COLUMNS = {
            new ColumnDef("_id", "INTEGER", "PRIMARY KEY AUTOINCREMENT", null),
            new ColumnDef("unique_identifier", "TEXT", null, null),
            new ColumnDef("deleted", "TEXT", "NOT NULL", "'0'"),
            new ColumnDef("date_last_updated", "TEXT", null, null),
    };

    /**
     * Private, so nothing outside the class can create an instance.
     */
    private DefaultColumns() {
    }
}
