package androidx.fragment.app;

import collection.EntityList;

/**
 * The project's diff of two entity lists (not a fragment class): the entities to insert, to
 * update and to delete.
 */
public class EntityDiff {

    public final EntityList inserts;
    public final EntityList updates;
    public final EntityList deletes;

    public EntityDiff(EntityList insert, EntityList update, EntityList delete) {
        this.inserts = insert;
        this.updates = update;
        this.deletes = delete;
    }

    /** The number of entities to insert. */
    public int insertCount() {
        return inserts.size();
    }

    /** The number of entities to update. */
    public int updateCount() {
        return updates.size();
    }
}
