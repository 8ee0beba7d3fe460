/*
 * Follows a document delete with an offer to undo it. When the delete call reports back, onResult
 * shows a snackbar on the item view with an undo action and hands it a new instance of this class
 * as its listener. Tapping undo reaches onAction, which clears the entity's deleted flag, passes
 * the entity to DownloadDao.checkDeleted and dismisses the snackbar.
 */
package document;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentItem;

import app.cache.DownloadDao;
import app.json.SnackbarUtils;
import entity.BaseEntity;
import model.Document;
import task.ResultListener;

public final class DocumentDeleteUndoCallback implements ResultListener, SnackbarUtils.SnackbarListener {

    public final DocumentItem itemView;
    public final Document document;

    // the mode argument is not used
    public DocumentDeleteUndoCallback(DocumentItem itemView, Document document, int mode) {
        this.itemView = itemView;
        this.document = document;
    }

    @Override
    public void onResult(boolean success) {
        // The snackbar is shown whatever the success value is.
        SnackbarUtils.showSnackbar(itemView, R.string.view_document_delete, R.string.generic_action_undo, 0, new DocumentDeleteUndoCallback(itemView, document, 1));
    }

    @Override
    public void onAction(final Snackbar snackbar) {
        BaseEntity entity = document;
        entity.deleted = false;
        DownloadDao documentDao = new DownloadDao(itemView.getContext());
        // No result listener is passed, so nothing runs after the restore call.
        documentDao.checkDeleted(entity, null);
        snackbar.dismiss();
    }

}
