package editorcallbacks;

import com.ixtadex.inspect4all.installed.task.TaskEditorFragment;

import task.ResultListener;

/**
 * The outcome of saving the edited task (mode 0: an existing task updated, 1: a new task inserted);
 * both end in TaskEditorFragment.onSaveFinished.
 */
public final class SaveListener implements ResultListener {

    public final TaskEditorFragment fragment;
    public final int mode;

    public SaveListener(TaskEditorFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onResult(boolean success) {
        TaskEditorFragment.onSaveFinished(fragment, success);
    }
}
