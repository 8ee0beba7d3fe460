package query;

import content.querybuilder.QueryStep;
import sql.QueryBuilder;

/**
 * Base for builder nodes that can start a condition.
 */
public abstract class QueryNode extends QueryBuilder {
  public QueryNode(QueryBuilder parent) {
    super(parent, null);
  }

  /**
   * Builds a new QueryStep on this node under the given name.
   */
  public QueryStep createCondition(String name) {
    return new QueryStep(this, name, 3);
  }
}
