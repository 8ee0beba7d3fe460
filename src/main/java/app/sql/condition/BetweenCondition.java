/*
 * Renders an inclusive BETWEEN range, binding both ends as string tokens in placeholder order.
 */
package app.sql.condition;

import query.QueryBuilder;
import app.snippet.Snippet;
import sql.SqlCondition;

public class BetweenCondition<T> extends SqlCondition {
  public T high;
  public T low;

  public BetweenCondition(QueryBuilder queryBuilder, T low, T high) {
    super(queryBuilder, 1);
    this.low = low;
    this.high = high;
  }

  @Override
  public Snippet apply(Snippet snippet) {
    snippet.textBuffer.append("BETWEEN ? AND ?");
    // Low is added before high to match the two placeholders; String.valueOf turns null into
    // "null".
    snippet.tokens.add(String.valueOf(this.low));
    snippet.tokens.add(String.valueOf(this.high));
    return snippet;
  }
}
