/*
 * Writes "NOT " into the snippet, and value() chains a kind 0 comparison that rewrites that text
 * into "IS NOT ?".
 */
package app.sql.condition;

import query.QueryBuilder;
import app.snippet.Snippet;
import sql.SqlCondition;

public class NotCondition extends SqlCondition {
  public NotCondition(QueryBuilder queryBuilder) {
    super(queryBuilder, 1);
  }

  public ComparisonCondition value(String str) {
    return new ComparisonCondition(this, str, 0);
  }

  @Override
  public Snippet apply(Snippet snippet) {
    snippet.textBuffer.append("NOT ");
    return snippet;
  }
}
