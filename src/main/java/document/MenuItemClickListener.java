/*
 * Routes popup menu choices for three kinds of list rows to confirmation dialogs. The constructor
 * used fixes the mode and the target row. onMenuItemClick matches the chosen item id and builds an
 * AlertDialog whose positive button carries the listener that does the work. That listener is
 * DocumentItemClickListener for document items, DocumentHolderClickListener for document view
 * holders and DialogClickListener for expanded drafts. The two document listeners share mode
 * numbers: 0 deletes and 1 clones.
 */
package document;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.draft.callbacks.DialogCancelListener;
import app.draft.callbacks.DialogClickListener;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentItem;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;
import com.ixtadex.inspect4all.installed.main.fragment.draft.ExpandedDraftItem;
import records.DraftCursorRecord;

/**
 * Handles clicks on popup menu items.
 *
 */
public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final Object target;
    // 0: document item, 1: document view holder, 2: expanded draft item
    public final int mode;

    public MenuItemClickListener(DocumentItem documentItem) {
        this.mode = 0;
        this.target = documentItem;
    }

    public MenuItemClickListener(DocumentViewHolder documentViewHolder) {
        this.mode = 1;
        this.target = documentViewHolder;
    }

    public MenuItemClickListener(ExpandedDraftItem expandedDraftItem) {
        this.mode = 2;
        this.target = expandedDraftItem;
    }

    /**
     * Returns true when the id is one this mode handles, and false for any other id, reporting the
     * click as unhandled.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        boolean handled = true;
        switch (this.mode) {
            case 0:
                DocumentItem documentItem = (DocumentItem) this.target;
                // Confirming the item delete runs DocumentItemClickListener mode 0, which ends in
                // an undo snackbar.
                if (menuItem.getItemId() == R.id.document_item_delete) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(documentItem.getContext());
                    builder.setTitle(R.string.view_document_delete);
                    builder.setMessage(R.string.view_document_delete_rationale_default);
                    builder.setPositiveButton(R.string.generic_action_delete, new DocumentItemClickListener(documentItem, 0));
                    builder.setNegativeButton(R.string.generic_response_cancel, DialogCancelListener.DOCUMENT_CANCEL);
                    builder.create().show();
                } else if (menuItem.getItemId() == R.id.document_item_clone) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(documentItem.getContext());
                    builder2.setTitle(R.string.view_document_clone);
                    builder2.setMessage(R.string.view_document_clone_rationale_default);
                    builder2.setPositiveButton(R.string.generic_action_clone, new DocumentItemClickListener(documentItem, 1));
                    builder2.setNegativeButton(R.string.generic_response_cancel, NoopCancelListener.INSTANCE);
                    builder2.create().show();
                } else {
                    handled = false;
                }
                return handled;
            case 1:
                DocumentViewHolder documentViewHolder = (DocumentViewHolder) this.target;
                if (menuItem.getItemId() == R.id.document_item_delete) {
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(documentViewHolder.getContext());
                    builder3.setTitle(R.string.view_document_delete);
                    builder3.setMessage(R.string.view_document_delete_rationale_default);
                    // Holder delete goes through DocumentHolderClickListener mode 0. The negative
                    // button uses DismissListener.DOCUMENT, which cancels the dialog.
                    builder3.setPositiveButton(R.string.generic_action_delete, new DocumentHolderClickListener(documentViewHolder, 0));
                    builder3.setNegativeButton(R.string.generic_response_cancel, DismissListener.DOCUMENT);
                    builder3.create().show();
                } else if (menuItem.getItemId() == R.id.document_item_clone) {
                    AlertDialog.Builder builder4 = new AlertDialog.Builder(documentViewHolder.getContext());
                    builder4.setTitle(R.string.view_document_clone);
                    builder4.setMessage(R.string.view_document_clone_rationale_default);
                    // Confirming the holder clone builds a new draft from the document and records
                    // the pending copy before the draft is persisted.
                    builder4.setPositiveButton(R.string.generic_action_clone, new DocumentHolderClickListener(documentViewHolder, 1));
                    builder4.setNegativeButton(R.string.generic_response_cancel, DialogCancelListener.DOCUMENT_VIEW_CANCEL);
                    builder4.create().show();
                } else {
                    handled = false;
                }
                return handled;
            default:
                ExpandedDraftItem expandedDraftItem = (ExpandedDraftItem) this.target;
                if (menuItem.getItemId() == R.id.draft_item_delete) {
                    // The row's entity is cast to DraftCursorRecord, so any other entity type
                    // throws ClassCastException.
                    DraftCursorRecord draftCursorRecord = (DraftCursorRecord) expandedDraftItem.getEntity();
                    AlertDialog.Builder builder5 = new AlertDialog.Builder(expandedDraftItem.getContext());
                    // An empty draft gets a one-line prompt, with the delete string as the message
                    // and no title. A non-empty draft gets that string as the title plus a
                    // rationale message.
                    if (draftCursorRecord.isEmpty()) {
                        builder5.setMessage(R.string.view_draft_delete);
                    } else {
                        builder5.setTitle(R.string.view_draft_delete);
                        builder5.setMessage(R.string.view_draft_delete_rationale_default);
                    }
                    builder5.setPositiveButton(R.string.generic_action_delete, new DialogClickListener(expandedDraftItem));
                    builder5.setNegativeButton(R.string.generic_response_cancel, DialogCancelListener.EXPANDED_CANCEL);
                    builder5.create().show();
                } else {
                    handled = false;
                }
                return handled;
        }
    }
}
