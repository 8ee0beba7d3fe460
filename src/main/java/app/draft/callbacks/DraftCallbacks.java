package app.draft.callbacks;

/**
 * The activity that hosts the draft editor and finalize pages.
 */
public interface DraftCallbacks {
}
