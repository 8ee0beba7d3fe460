package app.ui.draft;

import android.widget.Toast;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.main.fragment.draft.ExpandedDraftItem;

import model.Draft;
import task.ResultListener;

/**
 * The answer to deleting a draft from an expanded draft row; the list itself reloads
 * from the provider's change.
 */
public final class ExpandedDraftDeleteCallback implements ResultListener {

    public final ExpandedDraftItem item;
    public final Draft draft;
    public final int kind;

    public ExpandedDraftDeleteCallback(ExpandedDraftItem item, Draft draft, int kind) {
        this.item = item;
        this.draft = draft;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean success) {
        Toast.makeText(item.getContext(), success ? R.string.view_draft_delete_success : R.string.error, Toast.LENGTH_SHORT).show();
    }
}
