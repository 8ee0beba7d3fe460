package sql;

import query.OperatorNode;
import query.QueryBuilder;

/**
 * A condition node; kind 1 marks a comparison that completes a column's test.
 */
public abstract class SqlCondition extends QueryBuilder {

    public final int kind;

    public SqlCondition(QueryBuilder parent, int kind) {
        super(parent, null);
        this.kind = kind;
    }

    /** Joins the next condition with AND. */
    public OperatorNode and() {
        return new OperatorNode(this, 0);
    }
}
