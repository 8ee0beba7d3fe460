/*
 * Handles the positive button of the delete and clone dialogs opened from a document view holder.
 * Mode 0 passes the holder's document to DownloadDao.checkReferenced with a
 * DocumentHolderUndoCallback, so an undo snackbar follows the result. Any other mode builds a
 * Draft from the document and records a PendingDocumentCopy that links the new draft's id to the
 * source document's id. It then hands the draft to DraftDao.checkPersisted.
 */
package document;

import android.content.DialogInterface;

import app.cache.DownloadDao;
import app.cache.DraftDao;
import app.cache.RecordDao;
import app.db.migration.CallbackAdapter;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;
import entity.BaseEntity;
import model.Document;
import app.model.PendingDocumentCopy;
import model.Draft;

public final class DocumentHolderClickListener implements DialogInterface.OnClickListener {

    // 0: delete the document, otherwise clone it into a draft
    public final int mode;
    public final DocumentViewHolder holder;

    public DocumentHolderClickListener(DocumentViewHolder documentViewHolder, int mode) {
        this.mode = mode;
        this.holder = documentViewHolder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                DocumentViewHolder documentViewHolder = this.holder;
                // The holder's entity must be a Document, or the cast throws ClassCastException.
                Document document = (Document) documentViewHolder.entity;
                DownloadDao documentDao = new DownloadDao(documentViewHolder.getContext());
                documentDao.checkReferenced(document, new DocumentHolderUndoCallback(documentViewHolder, document, 0));
                return;
            default:
                DocumentViewHolder documentViewHolder3 = this.holder;
                BaseEntity draft = new Draft((Document) documentViewHolder3.entity);
                RecordDao recordDao = new RecordDao(documentViewHolder3.getContext());
                // The copy record is inserted before the draft is persisted. It uses the id the
                // Draft holds right after construction.
                recordDao.insert(new PendingDocumentCopy(draft.id, ((Document) documentViewHolder3.entity).id));
                DraftDao draftDao = new DraftDao(documentViewHolder3.getContext());
                draftDao.checkPersisted(draft, new CallbackAdapter(documentViewHolder3));
                return;
        }
    }
}
