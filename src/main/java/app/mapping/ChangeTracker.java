package app.mapping;

/**
 * Which observed tables changed since the last check. TaskRunnable kind 0 clears the per-table
 * flags and marks the whole set dirty.
 */
public class ChangeTracker {

    public boolean pending;

    public final Flags flags = new Flags(0);

    public static class Flags {

        public final boolean[] changed;

        public boolean dirty;

        public Flags(int tableCount) {
            this.changed = new boolean[tableCount];
        }
    }
}
