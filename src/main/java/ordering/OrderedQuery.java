package ordering;

import app.snippet.Snippet;
import query.QueryBuilder;

/**
 * Sorts the query in ascending order of the column its orderBy named.
 */
public class OrderedQuery extends QueryBuilder {

    public OrderedQuery(QueryBuilder parent) {
        super(parent, null);
    }

    @Override
    public Snippet apply(Snippet snippet) {
        snippet.summary = "ASC";
        return snippet;
    }
}
