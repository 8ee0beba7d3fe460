/*
 * A Predicate whose test is picked by an integer mode and works over an entity list fixed at
 * construction. Modes 0, 1, 3, 5, 7, 9 and 14 keep objects the list lacks. Modes 4, 6, 8, 10 and
 * any unlisted value keep objects the list contains. Mode 2 keeps an entity unless equal copies in
 * the list fail EntityFilter's freshness check. Modes 11 to 13 compare the object's id with a
 * field of the list's first element. ContentRepository.diff streams entities through modes 0, 1
 * and 2.
 */
package app.store;

import collection.EntityList;

import entity.BaseEntity;
import model.Draft;
import entity.FormEntity;
import entity.FormVersion;
import entity.GroupMemberMetaEntity;
import entity.NotificationMetaEntity;
import entity.CaseMetaEntity;
import entity.TaskMetaEntity;
import entity.GroupMetaEntity;

import java.util.ArrayList;

import java.util.function.Predicate;
import java.util.stream.Stream;

public final class ContentFilter implements Predicate {

    public final int mode;
    /**
     * For modes 11 to 13 only the first element is read, and it must be a Draft, FormVersion or
     * FormEntity respectively.
     */
    public final EntityList items;

    @Override
    public final boolean test(Object obj) {
        boolean z10 = true;
        switch (this.mode) {
            case 0:
                return !this.items.contains((BaseEntity) obj);
            case 1:
                return !this.items.contains((BaseEntity) obj);
            case 2:
                ArrayList list = this.items;
                BaseEntity baseEntity = (BaseEntity) obj;
                // Keeps the entity unless some stored copy of it fails the EntityFilter check
                if (list.contains(baseEntity)) {
                    // Narrows the list to the copies equal to this entity (EntityFilter mode 0).
                    // It then requires every one of them to pass EntityFilter mode 1: this entity
                    // must be newer than a copy that is synced, or the copy must be stale.
                    Stream equalEntities = ((Stream) list.stream()).filter(new EntityFilter(baseEntity, 0));
                    EntityFilter entityFilter = new EntityFilter(baseEntity, 1);
                    if (!((Stream) equalEntities).allMatch(entityFilter)) {
                        z10 = false;
                    }
                }
                return z10;
            case 3:
                // Each cast fixes the expected type, so an object of another type throws
                // ClassCastException before contains runs.
                return !this.items.contains((CaseMetaEntity) obj);
            case 4:
                return this.items.contains((CaseMetaEntity) obj);
            case 5:
                return !this.items.contains((GroupMemberMetaEntity) obj);
            case 6:
                return this.items.contains((GroupMemberMetaEntity) obj);
            case 7:
                return !this.items.contains((GroupMetaEntity) obj);
            case 8:
                return this.items.contains((GroupMetaEntity) obj);
            case 9:
                return !this.items.contains((NotificationMetaEntity) obj);
            case 10:
                return this.items.contains((NotificationMetaEntity) obj);
            case 11:
                ArrayList list2 = this.items;
                // Keeps the FormVersion whose id equals the first Draft's formVersionId; an empty
                // list makes get(0) throw.
                return ((FormVersion) obj).id.equals(((Draft) list2.get(0)).formVersionId);
            case 12:
                ArrayList list3 = this.items;
                return ((FormEntity) obj).id.equals(((FormVersion) list3.get(0)).formId);
            case 13:
                ArrayList list4 = this.items;
                // Keeps the FormVersion whose id equals the first FormEntity's latestVersionId; a
                // null id on the tested object makes equals throw.
                return ((FormVersion) obj).id.equals(((FormEntity) list4.get(0)).latestVersionId);
            case 14:
                return !this.items.contains((TaskMetaEntity) obj);
            default:
                // Reached for mode 15 and every other unlisted value, keeping only TaskMetaEntity
                // objects the list contains.
                return this.items.contains((TaskMetaEntity) obj);
        }
    }

    public ContentFilter(EntityList entityList, int i) {
        // Every branch stores the same list by reference, so later changes to that list change
        // what test sees.
        this.mode = i;
        switch (i) {
            case 1:
                this.items = entityList;
                break;
            case 2:
                this.items = entityList;
                break;
            case 3:
                this.items = entityList;
                break;
            case 4:
                this.items = entityList;
                break;
            case 5:
                this.items = entityList;
                break;
            case 6:
                this.items = entityList;
                break;
            case 7:
                this.items = entityList;
                break;
            case 8:
                this.items = entityList;
                break;
            case 9:
                this.items = entityList;
                break;
            case 10:
                this.items = entityList;
                break;
            case 11:
                this.items = entityList;
                break;
            case 12:
                this.items = entityList;
                break;
            case 13:
                this.items = entityList;
                break;
            case 14:
                this.items = entityList;
                break;
            case 15:
                this.items = entityList;
                break;
            default:
                this.items = entityList;
                break;
        }
    }
}
