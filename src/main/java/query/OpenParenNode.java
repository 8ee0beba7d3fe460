/*
 * Query node that appends an opening parenthesis to the snippet's text and returns the same
 * snippet.
 */
package query;

import app.snippet.Snippet;
import query.QueryBuilder;

public class OpenParenNode extends QueryNode {
  public OpenParenNode(QueryBuilder parent) {
    super(parent);
  }

  @Override
  public Snippet apply(Snippet ctx) {
    ctx.textBuffer.append("(");
    return ctx;
  }
}
