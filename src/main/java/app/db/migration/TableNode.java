/*
 * Adds a ColumnDef holding only tableName to changes.columns, after the parent chain is applied.
 * In chains built by SchemaBuilder.withColumns the stored name is a column name, and the SqlNodes
 * after it fill in its type, constraint and default.
 */
package app.db.migration;

import app.db.query.QueryBuilder;

public class TableNode extends QueryBuilder {

    public String tableName;

    public TableNode(QueryBuilder parent, String tableName) {
        super(parent);
        this.tableName = tableName;
    }

    @Override
    public SchemaChanges apply(SchemaChanges changes) {
        super.apply(changes);
        String tbl = this.tableName;
        
        changes.columns.add(new ColumnDef(tbl));
        
        return changes;
    }
}
