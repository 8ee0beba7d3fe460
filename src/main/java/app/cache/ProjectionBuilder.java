/*
 * Starts a query selecting the given columns, passing the type straight to QueryFactory.
 */
package app.cache;

import content.querybuilder.QueryStep;
import sql.QueryFactory;

final public class ProjectionBuilder {
	
	public static final QueryStep buildProjection(int queryType, String columns) {
		return new QueryFactory(queryType)
			.select(columns);
	}
	
}
