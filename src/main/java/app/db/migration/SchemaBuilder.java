/*
 * Base of the builder nodes that can add columns. Each call returns a new node whose parent is the
 * node it was called on, so a migration becomes a chain whose apply runs from the root out to the
 * last node. withColumns turns ready-made ColumnDefs into such a chain of TableNode and SqlNode
 * links.
 */
package app.db.migration;

import app.db.query.QueryBuilder;
import app.db.schema.DefaultColumns;

public abstract class SchemaBuilder extends TableRebuilder {

    public SchemaBuilder(QueryBuilder parent) {
        super(parent);
    }

    public ColumnNode column(String name, int type, String... constraints) {
        return new ColumnNode(this, name, type, null, constraints);
    }

    public ColumnNode columnWithDefault(String name, int type, String defaultValue, String... constraints) {
        return new ColumnNode(this, name, type, defaultValue, constraints);
    }

    public TableNode table(String tableName) {
        return new TableNode(this, tableName);
    }

    /**
     * For each column, this adds a TableNode for its name, a type SqlNode, and an optional
     * constraint node and default node; the next column hangs from the deepest of these. Example:
     * (id, INTEGER, "PRIMARY KEY", no default) then (name, TEXT, no constraint, default "''")
     * gives Table(id), Type, Constraint, Table(name), Type, Default.
     */
    public SchemaBuilder withColumns(ColumnDef... columns) {
        SqlNode last = null;
        SqlNode constraintNode = null;
        SqlNode typeNode = null;
        
        for (ColumnDef col: columns) {
            TableNode prev;
            if (last != null) {
                prev = last.table(col.columnName);
            } else if (constraintNode != null) {
                prev = constraintNode.table(col.columnName);
            } else if (typeNode != null) {
                prev = typeNode.table(col.columnName);
            } else {
                prev = table(col.columnName);
            }

            typeNode = new SqlNode(prev, col.columnType, 2);
            constraintNode = null;
            String constraintSql = col.constraint;
            if (constraintSql != null) {
                constraintNode = new SqlNode(typeNode, constraintSql, SqlNode.KIND_CONSTRAINT);
            }

            String defaultArg = col.defaultValue;
            last = null;
            if (defaultArg != null) {
                if (constraintNode != null) {
                    last = constraintNode.withDefault(defaultArg);
                } else {
                    last = typeNode.withDefault(defaultArg);
                }
            }
        }
        
        // Returns the deepest node made for the last column; with an empty array nothing is added
        // and this is returned.
        QueryBuilder result = last;
        if (result == null) {
            result = constraintNode;
        }
        if (result == null) {
            result = typeNode;
        }
        if (result == null) {
            result = this;
        }
        // The result is always a SqlNode or this, since a type node follows every TableNode, so
        // the cast holds.
        return (SchemaBuilder) result;
    }

    public SchemaBuilder withDefaultColumns() {
        ColumnDef[] defaults = DefaultColumns.COLUMNS;
        return withColumns(defaults);
    }
}
