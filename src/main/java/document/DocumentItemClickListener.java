/*
 * Handles the positive button of the delete and clone dialogs opened from a DocumentItem. Mode 0
 * passes the item's document to DownloadDao.checkReferenced with a DocumentDeleteUndoCallback,
 * which then offers undo. Any other mode asks the sync framework to sync this one document. A
 * bundle carries the document's id as sync_uuid together with sync_type 24, and the request goes
 * to the account held by ThemeManager.INSTANCE for the app's content authority.
 */
package document;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import app.account.AccountHelper;
import app.cache.DownloadDao;
import app.theme.ThemeManager;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentItem;
import entity.BaseEntity;
import model.Document;

public final class DocumentItemClickListener implements DialogInterface.OnClickListener {

    // 0: delete the document, otherwise request a clone sync
    public final int mode;
    public final DocumentItem itemView;

    public DocumentItemClickListener(DocumentItem itemView, int mode) {
        this.mode = mode;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                Document document = itemView.getEntity();
                DownloadDao documentDao = new DownloadDao(itemView.getContext());
                documentDao.checkReferenced(document, new DocumentDeleteUndoCallback(itemView, document, 0));
                return;
            }
            default: {
                BaseEntity entity = (Document) itemView.getEntity();
                Context context = itemView.getContext();
                AccountHelper accountHelper = new AccountHelper(context, null);
                Bundle bundle = new Bundle();
                bundle.putString("sync_uuid", entity.id);
                bundle.putInt("sync_type", 24);
                // MANUAL makes the request ignore the user's auto-sync setting and backoff, and
                // EXPEDITED puts it ahead of queued syncs. Every sync request in this package sets
                // this same pair.
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", bundle);
                return;
            }
        }
    }

}
