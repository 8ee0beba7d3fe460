/*
 * Query node that joins conditions: operator 0 appends " AND ", and any other value appends " OR
 * ". The spaces around each keyword separate it from the neighbouring text.
 */
package query;

import app.snippet.Snippet;
import query.QueryBuilder;

public class OperatorNode extends QueryNode {
  public final int operator;

  public OperatorNode(QueryBuilder parent, int operator) {
    super(parent);
    this.operator = operator;
  }

  @Override
  public Snippet apply(Snippet ctx) {
    switch (operator) {
      case 0:
        ctx.textBuffer.append(" AND ");
        return ctx;
      default:
        ctx.textBuffer.append(" OR ");
        return ctx;
    }
  }
}
