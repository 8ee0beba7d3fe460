/*
 * Runs the same undo flow as the item-based delete callback, bound to a DocumentViewHolder
 * instead. onResult shows the delete snackbar on the holder's itemView, with an undo action wired
 * to a new instance. onAction clears the deleted flag, passes the document to
 * DownloadDao.checkDeleted without a listener and dismisses the snackbar.
 */
package document;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;

import app.cache.DownloadDao;
import app.json.SnackbarUtils;
import entity.BaseEntity;
import model.Document;
import task.ResultListener;

public final class DocumentHolderUndoCallback implements ResultListener, SnackbarUtils.SnackbarListener {

    public final DocumentViewHolder holder;
    public final Document document;

    // the mode argument is not used
    public DocumentHolderUndoCallback(DocumentViewHolder holder, Document document, int mode) {
        this.holder = holder;
        this.document = document;
    }

    @Override
    public void onResult(boolean success) {
        // The snackbar is shown regardless of the success value.
        SnackbarUtils.showSnackbar(holder.itemView, R.string.view_document_delete, R.string.generic_action_undo, 0, new DocumentHolderUndoCallback(holder, document, 1));
    }

    @Override
    public void onAction(final Snackbar snackbar) {
        BaseEntity entity = document;
        // The flag is reset on the shared document object before the DAO call, so the DAO receives
        // the restored state.
        entity.deleted = false;
        new DownloadDao(holder.getContext()).checkDeleted(entity, null);
        snackbar.dismiss();
    }

    
}
