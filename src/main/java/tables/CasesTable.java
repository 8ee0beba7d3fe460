/*
 * Declares, as a static ColumnDef array, the name and SQLite type of each extra column of the
 * cases table; the class holds no state and cannot be instantiated.
 */
package tables;

import app.db.migration.ColumnDef;

/**
 * The cases table.
 * COLUMNS are the columns after the default ones, as the migrations create them.
 */
public final class CasesTable {

    /**
     * The array gives each column's name and type: name, description, status, priority and the
     * five *_id columns are TEXT, and the other eight are INTEGER.
     */
    public static final ColumnDef[] COLUMNS = {
            new ColumnDef("version", "INTEGER", null, null),
            new ColumnDef("name", "TEXT", null, null),
            new ColumnDef("description", "TEXT", null, null),
            new ColumnDef("status", "TEXT", null, null),
            new ColumnDef("priority", "TEXT", null, null),
            new ColumnDef("deadline", "INTEGER", null, null),
            new ColumnDef("created", "INTEGER", null, null),
            new ColumnDef("closed", "INTEGER", null, null),
            new ColumnDef("number", "INTEGER", null, null),
            new ColumnDef("organization_case", "INTEGER", null, null),
            new ColumnDef("has_document_snippet", "INTEGER", null, null),
            new ColumnDef("origin_document_id", "TEXT", null, null),
            new ColumnDef("reporter_id", "TEXT", null, null),
            new ColumnDef("assignee_id", "TEXT", null, null),
            new ColumnDef("group_id", "TEXT", null, null),
            new ColumnDef("user_id", "TEXT", null, null),
            new ColumnDef("changes_state", "INTEGER", null, null),
    };

    /**
     * Private so the class only holds constants.
     */
    private CasesTable() {
    }
}
