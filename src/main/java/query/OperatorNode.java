package query;

import app.snippet.Snippet;
import sql.QueryBuilder;

public class OperatorNode extends QueryNode {
  public final int operator;

  public OperatorNode(QueryBuilder parent, int operator) {
    super(parent);
    this.operator = operator;
  }

  @Override
  public Snippet appendTo(Snippet ctx) {
    // Operator 0 appends AND; any other value appends OR, with spaces around both.
    switch (operator) {
      case 0:
        ctx.builder.append(" AND ");
        return ctx;
      default:
        ctx.builder.append(" OR ");
        return ctx;
    }
  }
}
