/*
 * Appends "IS NOT NULL " to the snippet and binds no token, so the token list stays unchanged.
 */
package app.sql.condition;

import query.QueryBuilder;
import app.snippet.Snippet;
import sql.SqlCondition;

public class IsNotNullCondition extends SqlCondition {
  public IsNotNullCondition(QueryBuilder queryBuilder) {
    super(queryBuilder, 1);
  }

  @Override
  public Snippet apply(Snippet snippet) {
    snippet.textBuffer.append("IS NOT NULL ");
    return snippet;
  }
}
