package task;

/**
 * Told when a draft was locked or unlocked for editing.
 */
public interface LockCallback {

    void onLocked(boolean locked);
}
