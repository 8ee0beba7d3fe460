package sync;

/**
 * The state of one sync thread.
 */
public enum SyncState {
    TODO,
    PROGRESS,
    DONE
}
