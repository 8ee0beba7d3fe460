package androidx.fragment.app;

import collection.EntityList;

/**
 * The project's diff of two entity lists (not a fragment class): the entities to insert (f), to
 * update (g) and to delete (h).
 */
public class EntityDiff {

    public final EntityList f;
    public final EntityList g;
    public final EntityList h;

    public EntityDiff(EntityList insert, EntityList update, EntityList delete) {
        this.f = insert;
        this.g = update;
        this.h = delete;
    }

    /** The number of entities to insert. */
    public int m() {
        return f.size();
    }

    /** The number of entities to update. */
    public int n() {
        return g.size();
    }
}
