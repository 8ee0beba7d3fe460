/*
 * Routes task results back into the DraftEditor, with kind choosing the reaction. The boolean
 * onResult has several reactions: it syncs or records the save state, or returns to the home
 * screen with the draft attached as shared or deleted_draft. It can also switch the activity to
 * its finalize fragment. Kinds without their own case, such as 10, move the draft to the latest
 * form version and save it again. The string onResult reads its input as a validity flag: true
 * saves with kind 8, which then finalizes, and false points the user to the section the drawer
 * reports.
 */
package app.draft.callbacks;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.editor.draft.settings.DraftSettingsDialog;
import com.ixtadex.inspect4all.editor.draft.share.DraftShareDialog;

import model.Draft;
import entity.FormEntity;
import entity.FormVersion;
import draft.section.drawer.SectionEntry;
import draft.section.drawer.SectionDrawerFragment;
import task.ResultListener;
import app.timer.PeriodicPoster;
import app.webbridge.JsCallbackController;

import org.joda.time.DateTime;

public final class DraftEditorCallbacks implements ResultListener, PeriodicPoster.Callback, JsCallbackController.ResultCallback, DraftShareDialog.DraftShareHost, DraftSettingsDialog.DraftSettingsHost {
    public final DraftEditor owner;

    public DraftEditorCallbacks(DraftEditor fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    public final int kind;

    @Override
    public void onResult(boolean success) {
        switch (kind) {
            case 0: {
                DraftEditor fragment = this.owner;
                fragment.syncDraft(success);
                return;
            }

            case 1: {
                DraftEditorActivity activity = (DraftEditorActivity) this.owner.editorActivity;
                // Kind 1 ignores success. It always opens the home intent and finishes the editor
                // activity.
                activity.startActivity(activity.createHomeIntent());
                activity.finish();
                return;
            }

            case 6: {
                DraftEditor editor3 = this.owner;

                editor3.updateSaveState(success);
                return;
            }

            case 7: {
                DraftEditor editor4 = this.owner;

                editor4.syncDraft(success);
                // Kind 7 syncs, closes the share dialog, then returns home with the draft under
                // the shared extra. The success flag only reaches syncDraft.
                editor4.shareDialog.dismiss();

                DraftCallbacks host = editor4.editorActivity;
                Draft draft = editor4.draft;
                DraftEditorActivity activity = (DraftEditorActivity) host;
                Intent intent1 = activity.createHomeIntent();

                intent1.putExtra("shared", draft);
                activity.startActivity(intent1);
                activity.finish();
                return;
            }

            case 8: {
                DraftEditor controller = this.owner;

                if (success) {
                    DraftCallbacks host = controller.editorActivity;
                    FormEntity form = controller.form;
                    FormVersion formVersion = controller.formVersion;
                    Draft draft = controller.draft;
                    DraftEditorActivity activity = (DraftEditorActivity) host;
                    // After a successful save, the title becomes read-only: it is disabled, shows
                    // no cursor and cannot take focus, and its background colour filter is cleared
                    // further down.
                    activity.titleView.setEnabled(false);
                    activity.titleView.setCursorVisible(false);
                    activity.titleView.setFocusable(false);
                    activity.titleView.setFocusableInTouchMode(false);
                    // The finalize fragment receives the editor's form, version and draft before
                    // it is shown, and it then becomes the activity's listener.
                    activity.finalizeFragment.form = form;
                    activity.finalizeFragment.formVersion = formVersion;
                    activity.finalizeFragment.draft = draft;
                    activity.listener = activity.finalizeFragment;
                    activity.titleView.getBackground().clearColorFilter();
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The four animations cover enter, exit, pop enter and pop exit. The back
                    // stack entry named finalize lets Back return to the previous fragment.
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    transaction.replace(R.id.themed_container, activity.finalizeFragment, "finalize");
                    transaction.addToBackStack("finalize");
                    transaction.commit();
                } else {
                    // A failed save keeps the editor in place and shows the failure result.
                    controller.showSaveResult(false);
                }
                return;
            }

            case 9: {
                DraftEditor editor5 = this.owner;

                DraftCallbacks host = editor5.editorActivity;
                Draft draft = editor5.draft;
                DraftEditorActivity activity1 = (DraftEditorActivity) host;
                Intent intent3 = activity1.createHomeIntent();
                // Kind 9 follows DraftDao.checkReferenced from the editor's confirm dialog. It
                // ignores success and hands the draft to the home screen as deleted_draft.
                intent3.putExtra("deleted_draft", draft);
                activity1.startActivity(intent3);
                activity1.finish();
                return;
            }

            default: {
                DraftEditor fragment1 = this.owner;

                if (success) {
                    Draft draft = fragment1.draft;
                    // On success, the draft moves to the form's latest version, gets the current
                    // time as its update time and is marked CHANGED before saving, so the saved
                    // record carries these values. On failure, nothing changes.
                    draft.formVersionId = fragment1.form.latestVersionId;
                    draft.dateLastUpdated = DateTime.now();
                    fragment1.draft.syncState = Draft.SyncState.CHANGED;

                    // The second save reports through DraftSaveListener, which shows success only
                    // if this flag and the save's own result are both true.
                    DraftSaveListener callback = new DraftSaveListener(fragment1, success);
                    fragment1.saveDraft(callback);
                }
                return;
            }
        }
    }

    @Override
    public boolean onResult(String input) {
        DraftEditor controller = this.owner;
        // Boolean.parseBoolean gives true only for the text true in any letter case, so null or
        // any other input takes the else branch.
        if (Boolean.parseBoolean(input)) {
            DraftEditorCallbacks callback = new DraftEditorCallbacks(controller, 8);
            controller.saveDraft(callback);

        } else {
            Toast.makeText(controller.getContext(), R.string.error_input_incomplete, 0).show();
            // When the drawer finds no section, the toast is the only feedback.
            SectionEntry failure = ((SectionDrawerFragment) controller.formView).findHighPrioritySection();
            if (failure != null) {
                ((SectionDrawerFragment) controller.formView).selectSection(failure);
            }
        }

        return true;
    }
}
