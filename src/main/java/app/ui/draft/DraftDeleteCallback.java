package app.ui.draft;

import android.widget.Toast;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftViewHolder;

import model.Draft;
import task.ResultListener;

/**
 * The answer to deleting a draft from its row's menu in the drafts list; the list itself reloads
 * from the provider's change.
 */
public final class DraftDeleteCallback implements ResultListener {

    public final DraftViewHolder holder;
    public final Draft draft;
    public final int kind;

    public DraftDeleteCallback(DraftViewHolder holder, Draft draft, int kind) {
        this.holder = holder;
        this.draft = draft;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean success) {
        Toast.makeText(holder.getContext(), success ? R.string.view_draft_delete_success : R.string.error, Toast.LENGTH_SHORT).show();
    }
}
