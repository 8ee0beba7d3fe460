package finalize;

import android.content.ContentValues;
import android.content.Intent;

import app.cache.DownloadDao;
import app.draft.callbacks.DraftCallbacks;
import app.store.EntityStore;
import app.store.InsertAction;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import entity.BaseEntity;
import model.Document;
import task.ResultListener;

/**
 * Saves a {@link Document} and then leaves the draft editor.
 * 
 */
public final class SaveCallback implements ResultListener {

    // 0: save the document, otherwise finish the editor
    public final int mode;
    public final DraftFinalizeFragment owner;
    public final Document document;

    public SaveCallback(DraftFinalizeFragment owner, Document document, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.document = document;
    }

    @Override
    public final void onResult(boolean success) {
        // Mode 0 writes the document; mode 1 runs after that write and leaves the editor. Mode 1
        // leaves the editor only when the write succeeded.
        switch (mode) {
            case 0: {
                DownloadDao documentDao = new DownloadDao(owner.getContext());
                ContentValues contentValues = document.toContentValues();
                // Put after toContentValues so the document's downloadRequired replaces any value
                // already under that key.
                contentValues.put("download_required", Integer.valueOf(document.downloadRequired));
                new InsertAction(document, new SaveCallback(owner, document, 1), (EntityStore) documentDao, contentValues).execute();
                return;
            }
            default: {
                if (!success) {
                    return;
                }
                DraftCallbacks host = owner.activityCallback;
                // Without a host nothing happens; the host must be a DraftEditorActivity or the
                // cast throws.
                if (host != null) {
                    BaseEntity draft = owner.draft;
                    DraftEditorActivity activity = (DraftEditorActivity) host;
                    // When started for a result, hand back the document with RESULT_OK (-1).
                    // Otherwise open the home screen with the document and draft uuid.
                    if (activity.getCallingActivity() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("document", document);
                        activity.setResult(-1, intent);
                    } else {
                        Intent intent = activity.createHomeIntent();
                        intent.putExtra("created_document", document);
                        intent.putExtra("draft", draft.id);
                        activity.startActivity(intent);
                    }
                    activity.finish();
                }
                return;
            }
        }
    }

}
