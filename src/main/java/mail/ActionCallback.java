package mail;

import android.widget.Toast;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog;

import task.ResultListener;

/**
 * The follow-up dialog's answer to a send: closed when the e-mail went out, kept open with a
 * message otherwise.
 */
public final class ActionCallback implements ResultListener {

    public final FollowUpDialog dialog;

    public ActionCallback(FollowUpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success) {
        if (dialog.getContext() == null) {
            return;
        }
        Toast.makeText(dialog.getContext(), success ? R.string.view_draft_followup_success : R.string.view_draft_followup_fail, Toast.LENGTH_LONG).show();
        if (success) {
            dialog.dismiss();
        }
    }
}
