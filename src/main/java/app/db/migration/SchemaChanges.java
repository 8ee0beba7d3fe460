/*
 * Mutable description of one table change that a builder's apply fills in and TableRebuilder
 * reads: the full column list for creating the table, the dropped, added and modified columns and
 * foreign keys, and the table and temporary table names.
 */
package app.db.migration;

import java.util.ArrayList;
import java.util.List;

public class SchemaChanges {
    public final List<ColumnDef> addedColumns;
    public final List<ColumnDef> columns;
    public final List<ForeignKey> foreignKeys;
    public final List<ColumnDef> modifiedColumns;
    public final List<ColumnDef> droppedColumns;
    public String tableName;
    public String tempTableName;

    public SchemaChanges() {
        this.columns = new ArrayList<>();
        this.droppedColumns = new ArrayList<>();
        this.addedColumns = new ArrayList<>();
        this.modifiedColumns = new ArrayList<>();
        this.foreignKeys = new ArrayList<>();
    }

    /**
     * Returns null when no columns are listed, otherwise the most recently appended one.
     */
    public ColumnDef getLastColumn() {
        if (this.columns.isEmpty()) {
            return null;
        }
        return this.columns.get(this.columns.size() - 1);
    }
}
