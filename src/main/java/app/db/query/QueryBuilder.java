package app.db.query;

import app.db.migration.SchemaChanges;

/**
 * A node of a schema migration chain. Each node knows its parent; applying a node replays the
 * chain from the root, so every node adds its change after those of the nodes before it.
 */
public class QueryBuilder {

    public final QueryBuilder parent;

    public QueryBuilder(QueryBuilder parent) {
        this.parent = parent;
    }

    public SchemaChanges apply(SchemaChanges changes) {
        if (parent != null) {
            parent.apply(changes);
        }
        return changes;
    }
}
