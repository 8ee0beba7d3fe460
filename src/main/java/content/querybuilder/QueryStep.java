/*
 * Links one string value into a chain of query builder steps, where each new step or condition
 * takes the current one as its predecessor. The mode fixed at construction decides what apply
 * writes into the snippet: 0 parses the value as its URI, 1 sets its title, 2 adds it as a line,
 * and any other mode appends it to the text buffer. In every mode, building the query is left to
 * the base builder.
 */
package content.querybuilder;

import android.net.Uri;

import query.CursorQuery;
import query.QueryBuilder;
import app.snippet.Snippet;
import app.sql.condition.BetweenCondition;
import app.sql.condition.ComparisonCondition;

import java.util.List;

/**
 * Query builder step that carries a string value; the mode decides how the
 * value is applied to the collected snippet.
 */
public class QueryStep extends QueryBuilder {



    public final String value;
    public final int mode;



    public QueryStep(QueryBuilder prev, String value, int mode)  {
        super(prev, null);

        this.mode = mode;
        this.value = value;
    }

    /** Builds the query from the enclosing builder. */
    @Override
    public CursorQuery build() {
        switch(mode) {
            case 0:
                return super.build();
            default:
                return super.build();
        }
    }

    /** Applies this step's value to the given snippet and returns it. */
    @Override
    public Snippet apply(Snippet material) {
        switch(mode) {
            case 0:
                material.uri = Uri.parse(value);
                break;
            case 1:
                material.title = value;
                break;
            case 2:
                // Empty values are skipped so that no blank line is added. A null value throws
                // here.
                if (!value.isEmpty()) {
                    material.lines.add(value);
                }
                break;
            default:
                // Each value is followed by a space, so the values a and then b give the buffer "a
                // b " with a trailing space.
                material.textBuffer.append(value + " ");
                break;
        }
        return material;
    }

    public BetweenCondition<Long> between(long from, long to) {
        return new BetweenCondition<>(this, from, to);
    }


    public QueryStep fromUri(Uri uri) {
        return new QueryStep(this, uri.toString(), 0);
    }


    public ComparisonCondition inList(List<String> values) {
        // The list is copied into an array; an empty list gives an empty array.
        return new ComparisonCondition(this, values.toArray(new String[values.size()]));
    }


    public ComparisonCondition equalTo(String value) {
        return new ComparisonCondition(this, value, 0);
    }

    public ComparisonCondition contains(String value) {
        return new ComparisonCondition(this, value, 2);
    }


    public QueryStep appendSpace(String value) {
        return new QueryStep(this, value, 3);
    }
}
