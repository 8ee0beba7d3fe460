/*
 * Completes a draft update: shows a snackbar for success or failure, marks the editor's draft as
 * changed, and reloads the form version through the loader with the draft in a Bundle.
 */
package app.draft.callbacks;

import android.os.Bundle;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import loader.LoaderFragment;
import task.ResultListener;

/**
 * The message shows success only when both the flag given at construction and the save's result
 * are true.
 */
public final class DraftSaveListener implements ResultListener {
    public final DraftEditor draftFragment;

    public DraftSaveListener(DraftEditor controller, boolean success) {
        this.draftFragment = controller;
        this.success = success;
    }

    public final boolean success;

    @Override
    public final void onResult(boolean success) {
        DraftEditor editor = this.draftFragment;
        boolean res = this.success && success;

        int resId = res ? R.string.view_editor_draft_update_success : R.string.view_editor_draft_update_fail;

        editor.showSnackbar(resId);
        // Set whatever the outcome, before the loader starts with the current draft under the key
        // draft.
        editor.draftChanged = true;

        Bundle data = new Bundle();

        data.putParcelable("draft", editor.draft);

        editor.initLoader(LoaderFragment.LoaderId.LOAD_FORM_VERSION, data);
    }
}
