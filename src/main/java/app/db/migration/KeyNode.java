/*
 * Records a column to drop: after the parent chain is applied, adds a ColumnDef holding only
 * keyName to droppedColumns.
 */
package app.db.migration;

import app.db.query.QueryBuilder;

public class KeyNode extends TableRebuilder {

    public String keyName;

    public KeyNode(QueryBuilder parent, String keyName) {
        super(parent);
        this.keyName = keyName;
    }

    @Override
    public SchemaChanges apply(SchemaChanges changes) {
        super.apply(changes);
        String colName = this.keyName;
        
        ColumnDef colDef = new ColumnDef(colName);
        
        changes.droppedColumns.add(colDef);
        
        return changes;
    }
}
