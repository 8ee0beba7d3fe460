/*
 * Base for query nodes. It passes the parent on with a null second argument and offers helpers
 * that wrap a column name in a QueryStep, which isNotNull then wraps in a condition.
 */
package query;

import app.sql.condition.IsNotNullCondition;
import content.querybuilder.QueryStep;
import query.QueryBuilder;

public abstract class QueryNode extends QueryBuilder {
  public QueryNode(QueryBuilder parent) {
    super(parent, null);
  }

  public QueryStep column(String name) {
    return new QueryStep(this, name, 3);
  }

  /**
   * Tests that the column is not null.
   */
  public IsNotNullCondition isNotNull(String name) {
    return new IsNotNullCondition(column(name));
  }
}
