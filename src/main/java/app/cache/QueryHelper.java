/*
 * Chains FROM table, condiName = condiValue and AND orderBy. The last column is left for the
 * caller to compare.
 */
package app.cache;

import android.net.Uri;

import content.querybuilder.QueryStep;

final public class QueryHelper {
	
	public static final QueryStep buildQuery(QueryStep query, Uri table, String condiName, String condiValue, String orderBy) {
		return query
			.fromUri(table)
			.appendSpace(condiName)
			.equalTo(condiValue)
			.and()
			.column(orderBy);
	}
	
}
