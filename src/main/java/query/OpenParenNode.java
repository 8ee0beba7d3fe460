package query;

import app.snippet.Snippet;
import sql.QueryBuilder;

/**
 * As a QueryNode it offers createCondition; CloseParenNode does not.
 */
public class OpenParenNode extends QueryNode {
  public OpenParenNode(QueryBuilder parent) {
    super(parent);
  }

  @Override
  public Snippet appendTo(Snippet ctx) {
    ctx.builder.append("(");
    return ctx;
  }
}
