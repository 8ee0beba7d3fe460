/*
 * Query builder node that appends a closing parenthesis to the snippet's text and returns that
 * same snippet.
 */
package query;

import app.snippet.Snippet;
import query.QueryBuilder;

public class CloseParenNode extends QueryBuilder {
  public CloseParenNode(QueryBuilder parent) {
    super(parent, null);
  }

  @Override
  public Snippet apply(Snippet ctx) {
    ctx.textBuffer.append(")");
    return ctx;
  }

}
