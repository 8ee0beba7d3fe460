/*
 * Copies every element of an ItemSequence into a new list in iteration order. The list is returned
 * through ActivityRouter.toUnmodifiableList.
 */
package app.rx.util;

import routing.ActivityRouter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IterableUtils extends BaseIterableUtils {

    public static final <T> List<T> toList(ItemSequence<? extends T> iterator) {
        ArrayList list = new ArrayList();
        Object next;
        // The add runs in the loop's update clause, after next is assigned in the body.
        for(Iterator i = iterator.iterator(); i.hasNext(); list.add(next)) {
            next = i.next();
        }

        return ActivityRouter.toUnmodifiableList(list);
    }
}
