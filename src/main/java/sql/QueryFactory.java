package sql;

import app.snippet.Snippet;
import content.querybuilder.QueryStep;
import query.QueryBuilder;

/**
 * The root of a query: what to select.
 */
public class QueryFactory extends QueryBuilder {

    public final int type;

    public QueryFactory(int type) {
        super(null, null);
        this.type = type;
    }

    /** Selects every column. */
    public QueryStep selectAll() {
        return new QueryStep(this, "", 2);
    }

    /** Selects the columns or expressions given, e.g. "MAX(version)". */
    public QueryStep select(String columns) {
        return new QueryStep(this, columns, 2);
    }

    @Override
    public Snippet apply(Snippet snippet) {
        return snippet;
    }
}
