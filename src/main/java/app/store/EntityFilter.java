/*
 * A Predicate over BaseEntity tied to one item. Mode 0 keeps entities equal to the item; any other
 * mode keeps entities that are stale, or that are synced and older than the item.
 */
package app.store;

import entity.BaseEntity;

import java.util.function.Predicate;

public final class EntityFilter implements Predicate {

    public final int mode;
    public final BaseEntity item;

    @Override
    public final boolean test(Object obj) {
        switch (this.mode) {
            case 0:
                return this.item.equals((BaseEntity) obj);
            default:
                BaseEntity baseEntity = this.item;
                BaseEntity other = (BaseEntity) obj;
                // && binds tighter than ||, so a stale entity passes on its own.
                return baseEntity.isNewerThan(other) && other.isSynced() || other.isStale();
        }
    }

    public EntityFilter(BaseEntity baseEntity, int i) {
        this.mode = i;
        this.item = baseEntity;
    }
}
