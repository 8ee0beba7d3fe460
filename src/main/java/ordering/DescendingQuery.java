package ordering;

import app.snippet.Snippet;
import query.QueryBuilder;

/**
 * Sorts the query in descending order of the column its orderBy named.
 */
public class DescendingQuery extends QueryBuilder {

    public DescendingQuery(QueryBuilder parent) {
        super(parent, null);
    }

    @Override
    public Snippet apply(Snippet snippet) {
        snippet.summary = "DESC";
        return snippet;
    }
}
