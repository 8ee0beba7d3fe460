package syncstate;

import org.greenrobot.eventbus.EventBus;

import sync.SyncEvent;
import sync.SyncState;

/**
 * Holds the state of the running sync and posts a copy of it as a sticky SyncEvent after every
 * change, so a screen that registers later still gets the latest state.
 */
public final class CacheManager {

    private static SyncEvent state = new SyncEvent();
    /** The thread a single-type sync runs, null during a full sync. */
    private static SyncEvent.SyncThreadType single;

    private CacheManager() {
    }

    private static void post() {
        EventBus.getDefault().postSticky(new SyncEvent(state));
    }

    /** A copy of the current state; changes reach the screens only through setState. */
    public static synchronized SyncEvent getState() {
        return new SyncEvent(state);
    }

    /** Replaces the whole state, e.g. with a fresh SyncEvent when a full sync starts. */
    public static synchronized void setState(SyncEvent event) {
        state = new SyncEvent(event);
        single = null;
        post();
    }

    public static synchronized void setState(SyncEvent.SyncThreadType type, SyncState syncState) {
        state.states.put(type, syncState);
        if (type == single && syncState == SyncState.DONE) {
            state.finished = true;
        }
        post();
    }

    /** Starts a single-type sync of one thread; it is finished when that thread is done. */
    public static synchronized void startThread(SyncEvent.SyncThreadType type) {
        single = type;
        state.finished = false;
        state.error = null;
        state.progress = -1;
        state.states.put(type, SyncState.PROGRESS);
        if (type == SyncEvent.SyncThreadType.REQUEST_DRAFT) {
            // a request starts without the draft an earlier one found
            state.draftUuid = null;
        }
        post();
    }

    public static synchronized void setProgress(int progress) {
        state.progress = progress;
        post();
    }

    public static synchronized void postError(String error) {
        state.error = error;
        post();
    }

    /** Ends a full sync. */
    public static synchronized void finish() {
        state.progress = -1;
        state.finished = true;
        post();
    }

    /** Forgets the state, e.g. at logout. */
    public static synchronized void clear() {
        state = new SyncEvent();
        single = null;
        EventBus.getDefault().removeStickyEvent(SyncEvent.class);
    }
}
