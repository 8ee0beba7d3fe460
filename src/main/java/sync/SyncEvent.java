package sync;

import org.joda.time.DateTime;

import java.util.EnumMap;
import java.util.Map;

/**
 * The state of the running sync as the screens see it: a sticky EventBus event posted by
 * CacheManager after every change. states holds only the threads a sync has touched.
 */
public class SyncEvent {

    /**
     * The parts of a sync whose state is tracked.
     */
    public enum SyncThreadType {
        USER,
        ORGANIZATION,
        ASSETS,
        FORMS,
        DRAFTS,
        CREATED_DRAFTS,
        UPLOAD_DRAFTS,
        DOCUMENTS,
        CREATED_DOCUMENTS,
        PDF,
        TASKS,
        NOTIFICATIONS,
        CASES,
        CASE_SNIPPET,
        GROUPS,
        GROUP_MEMBERS,
        FILES,
        REQUEST_DRAFT,
        SPECIFIC_DRAFT
    }

    public final Map<SyncThreadType, SyncState> states = new EnumMap<>(SyncThreadType.class);
    /** Percent of the current step, -1 when unknown. */
    public int progress = -1;
    public String error;
    public DateTime lastSync;
    public String draftUuid;
    /** Set when the whole sync has ended: a full sync at finish, a single-thread sync with its thread. */
    public boolean finished;

    public SyncEvent() {
    }

    public SyncEvent(SyncEvent other) {
        states.putAll(other.states);
        progress = other.progress;
        error = other.error;
        lastSync = other.lastSync;
        draftUuid = other.draftUuid;
        finished = other.finished;
    }

    /** True when the given thread has ended. */
    public boolean hasType(SyncThreadType type) {
        return states.get(type) == SyncState.DONE;
    }

    public boolean isFinished() {
        return finished;
    }
}
