/*
 * Matches documents that have a fileId and whose lastViewed lies at least minDays from start, in
 * either direction.
 */
package app.cache;

import model.Document;
import java.util.function.Predicate;
import org.joda.time.DateTime;
import org.joda.time.Days;

public final class StaleEntryPredicate implements Predicate {

    public final DateTime start;
    public final int minDays;

    public StaleEntryPredicate(DateTime start, int minDays) {
        this.start = start;
        this.minDays = minDays;
    }

    @Override
    public final boolean test(Object e) {
        // Example: a lastViewed seven days before start gives -7, whose absolute value 7 matches
        // minDays 7. A non-Document argument throws ClassCastException.
        return Math.abs(
                Days.daysBetween(start, ((Document) e).lastViewed).getDays()
            ) >= minDays

            && ((Document) e).fileId != null;
    }

}
