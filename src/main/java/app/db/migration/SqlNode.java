/*
 * A builder node that, after replaying its parent chain, edits the column that
 * changes.getLastColumn returns. kind picks the edit: 0 appends constraint text, 2 sets the type,
 * 3 and any unknown value set the default, and 1 adds a bare name to modifiedColumns. Because the
 * parent is applied first, the column the node edits already exists when it is edited.
 */
package app.db.migration;

import app.db.query.QueryBuilder;

public class SqlNode extends SchemaBuilder {

    static final int KIND_TYPE = 2;
    static final int KIND_CONSTRAINT = 0;

    /**
     * One of 0 (constraint), 1 (modified column), 2 (type) or 3 (default); any other value acts
     * like 3.
     */
    public final int kind;
    public String value;

    public SqlNode(QueryBuilder parent, String value, int kind) {
        super(parent);
        this.kind = kind;
        this.value = value;
    }

    @Override
    public TableNode table(String tableName) {
        return new TableNode(this, tableName);
    }

    public SqlNode withDefault(String defaultValue) {
        // A default node is a kind 3 child of this node, so it edits the same last column after
        // this node's own edit.
        return new SqlNode(this, defaultValue, 3);
    }

    @Override
    public SchemaChanges apply(SchemaChanges changes) {
        int currentKind = this.kind;
        String v = this.value;
        ColumnDef selectedCol;

        switch(currentKind) {
            case KIND_CONSTRAINT:
                QueryBuilder constraintParent = (QueryBuilder) this.parent;
                if (constraintParent != null) {
                    constraintParent.apply(changes);
                }
                selectedCol = changes.getLastColumn();
                // Constraints accumulate with a space between them: "NOT NULL" plus "UNIQUE" gives
                // "NOT NULL UNIQUE".
                if (selectedCol.constraint == null) {
                    selectedCol.constraint = v;
                } else {
                    selectedCol.constraint = selectedCol.constraint + " " + v;
                }
                break;

            case 1:
                QueryBuilder extraParent = (QueryBuilder) this.parent;
                if (extraParent != null) {
                    extraParent.apply(changes);
                }
                // Kind 1 records only a name, with no type, constraint or default.
                changes.modifiedColumns.add(new ColumnDef(v));
                break;

            case KIND_TYPE:
                QueryBuilder typeParent = (QueryBuilder) this.parent;
                if (typeParent != null) {
                    typeParent.apply(changes);
                }
                selectedCol = changes.getLastColumn();
                selectedCol.columnType = v;
                break;

            case 3:
            default:
                QueryBuilder defParent = (QueryBuilder) this.parent;
                if (defParent != null) {
                    defParent.apply(changes);
                }
                selectedCol = changes.getLastColumn();
                selectedCol.defaultValue = v;
                break;
        }
        return changes;
    }
}
