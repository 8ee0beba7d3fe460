/*
 * Starts a select-all query, passing the type straight to QueryFactory.
 */
package app.cache;

import content.querybuilder.QueryStep;
import sql.QueryFactory;

final public class SelectBuilder {
	
	public static final QueryStep buildSelect(int queryType) {
		return new QueryFactory(queryType)
			.selectAll();
	}
	
}
