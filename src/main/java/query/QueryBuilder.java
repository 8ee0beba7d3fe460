package query;

import app.snippet.Snippet;
import content.querybuilder.QueryStep;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * One node of a query under construction. Each builder call returns a new node whose parent is
 * the node it was called on; build() applies the chain from its root to this node to one
 * Snippet and turns that into a CursorQuery.
 */
public abstract class QueryBuilder {

    public final QueryBuilder parent;
    /** The snippet a root node starts from; null starts from an empty one. */
    public final Snippet start;

    public QueryBuilder(QueryBuilder parent, Snippet start) {
        this.parent = parent;
        this.start = start;
    }

    /** Writes this node's part of the query into the snippet and returns it. */
    public abstract Snippet apply(Snippet snippet);

    /** Sorts by the column; the direction comes from an OrderedQuery or DescendingQuery around it. */
    public QueryStep orderBy(String column) {
        return new QueryStep(this, column, 1);
    }

    public CursorQuery build() {
        Deque<QueryBuilder> chain = new ArrayDeque<>();
        for (QueryBuilder node = this; node != null; node = node.parent) {
            chain.push(node);
        }
        Snippet snippet = chain.peek().start != null ? chain.peek().start : new Snippet();
        for (QueryBuilder node : chain) {
            snippet = node.apply(snippet);
        }
        return new CursorQuery(snippet);
    }
}
