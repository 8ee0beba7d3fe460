package query;

import app.snippet.Snippet;
import sql.QueryBuilder;

/**
 * Extends QueryBuilder directly, so it offers no createCondition, unlike OpenParenNode.
 */
public class CloseParenNode extends QueryBuilder {
  public CloseParenNode(QueryBuilder parent) {
    super(parent, null);
  }

  @Override
  public Snippet appendTo(Snippet ctx) {
    ctx.builder.append(")");
    return ctx;
  }

}
