package content.querybuilder;

import query.CursorQuery;
import query.QueryBuilder;
import app.snippet.Snippet;

/**
 * Query builder step that sets the start index of the collected snippet.
 */

public class IntQueryStep extends QueryBuilder {

    public final int value;

    public IntQueryStep(QueryBuilder prev, int value)  {
        super(prev, null);
        this.value = value;
    }


    /** Builds the query from the enclosing builder. */
    @Override
    public CursorQuery build() {
        return super.build();
    }

    /** Stores this step's value as the snippet's start index and returns the snippet. */
    @Override
    public Snippet apply(Snippet material) {
        // This overwrites startIndex, so when several of these steps fill one snippet, the last
        // one collected wins.
        material.startIndex = value;
        return material;
    }
}
