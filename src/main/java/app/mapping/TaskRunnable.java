/*
 * Runnable that bundles several unrelated jobs: each constructor stores a kind code and one
 * target, and run switches on kind to cast the target back and perform that kind's job. The jobs
 * reset change-tracking flags, drive a periodic draft autosave, swap a progress icon, show an
 * update-confirmation dialog, show a toast, clear Glide's disk cache and save a case note with its
 * images. Each kind expects its own thread, since some touch views while the cache clear needs a
 * background thread.
 */
package app.mapping;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;
import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import com.ixtadex.inspect4all.editor.multi.MultiImagePreviewFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;

import app.cache.CaseDao;
import app.cache.ItemCache;
import app.cache.MultiCache;
import app.cache.RelationCache;
import app.cache.VariantDao;
import app.db.migration.CallbackAdapter;
import app.draft.callbacks.DraftEditorCallbacks;
import app.draft.callbacks.ThemedDialogListener;
import app.json.ConfirmDialogCallback;
import app.store.ContentRepository;
import app.timer.PeriodicPoster;
import entity.CaseEntity;
import model.AttachedImage;
import entity.BaseEntity;
import entity.CaseNote;
import entity.CaseNoteEntity;
import app.provider.CaseUris;

import java.util.Arrays;

import org.joda.time.DateTime;

public final class TaskRunnable implements Runnable {

    /**
     * Constructors set codes 1 to 6; run also has a case for 0, whose target is a ChangeTracker.
     */
    public final int kind;

    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    ChangeTracker changeTracker = (ChangeTracker) this.target;
                    // The tracker's lock is taken first and the flags' lock inside it; pending is
                    // cleared, every changed entry is reset to false and dirty is set, all while
                    // both locks are held.
                    synchronized (changeTracker) {
                        changeTracker.pending = false;
                        ChangeTracker.Flags flags = changeTracker.flags;
                        synchronized (flags) {
                            Arrays.fill(flags.changed, false);
                            flags.dirty = true;
                        }
                        return;
                    }
                }
            case 1:
                {
                    // Kind 1: the callback comes from the poster that owns this task and is cast
                    // to DraftEditorCallbacks to reach the editor.
                    PeriodicPoster.Callback callback = ((PeriodicPoster.PosterTask) this.target).poster.callback;
                    if (callback != null) {
                        DraftEditor editor = ((DraftEditorCallbacks) callback).owner;
                        // Without unsaved changes nothing is written; a successful save result is
                        // shown directly.
                        if (!editor.hasUnsavedChanges()) {
                            editor.showSaveResult(true);
                        } else {
                            // With unsaved changes the draft is saved; callback code 6 shows
                            // the outcome.
                            editor.saveDraft(new DraftEditorCallbacks(editor, 6));
                        }
                    } else {
                        // A poster without a callback only logs a warning on each tick.
                        Log.w("IntervalTask", "task running without callback is useless");
                    }
                    return;
                }
            case 2:
                {
                    I4AProgressBar progressBar = (I4AProgressBar) this.target;
                    // Kind 2: switches the bar's image to the resource id held in syncIcon.
                    progressBar.setImageResource(progressBar.syncIcon);
                    return;
                }
            case 3:
                {
                    DraftEditor draftEditor = (DraftEditor) this.target;
                    // Kind 3: the bundle carries string resource ids under the keys title,
                    // message, positive and negative; the positive button runs
                    // ThemedDialogListener with code 1 and the negative one does nothing.
                    ThemedDialog themedDialog = new ThemedDialog();
                    Bundle args = new Bundle();
                    args.putInt("title", R.string.warning);
                    args.putInt("message", R.string.view_editor_draft_settings_update);
                    ThemedDialogListener listener = new ThemedDialogListener(draftEditor, 1);
                    args.putInt("positive", R.string.generic_action_update);
                    themedDialog.positiveListener = listener;
                    ConfirmDialogCallback callback = ConfirmDialogCallback.NO_OP;
                    args.putInt("negative", R.string.generic_response_cancel);
                    themedDialog.negativeListener = callback;
                    FragmentManager fragmentManager = draftEditor.getFragmentManager();
                    // Arguments are attached before show, because a fragment's arguments cannot be
                    // replaced once its state has been saved.
                    themedDialog.setArguments(args);
                    themedDialog.show(fragmentManager, "ThemedDialog");
                    return;
                }
            case 4:
                // Kind 4: only a Context is needed to show a long toast.
                Toast.makeText((Context) this.target, R.string.image_editor_message_max_exeeded, Toast.LENGTH_LONG).show();
                return;
            case 5:
                {
                    MultiImagePreviewFragment fragment = (MultiImagePreviewFragment) this.target;
                    // A fragment with no context, for example one already detached, skips the
                    // cache clear.
                    if (fragment.getContext() != null) {
                        // Must run on a background thread, otherwise Glide throws
                        Glide.get(fragment.getContext()).clearDiskCache();
                    }
                    return;
                }
            default:
                {
                    // Default branch, reached by kind 6: saves the case note typed in the
                    // fragment, with its attached images, and marks the parent case for sync.
                    CaseNotesChildFragment f = (CaseNotesChildFragment) this.target;
                    ContentRepository item = new ItemCache(f.getContext());
                    ContentRepository<CaseNote> rel = new RelationCache(f.getContext());
                    String variantId = new VariantDao(f.getContext(), 1).getCurrent().id;
                    // The note text is trimmed before it is stored, and the current variant id is
                    // attached to the note.
                    BaseEntity note = new CaseNoteEntity(f.caseEntity.id, f.noteEditText.getText().toString().trim(), variantId);
                    // Each image gets a fresh timestamp, is inserted into the item cache and is
                    // linked to the note by a CASE_NOTE relation labelled "Image"; with no images
                    // the note is still saved, just without links.
                    for (AttachedImage image : f.images) {
                        image.dateLastUpdated = DateTime.now();
                        item.insert(image);
                        rel.insert(new CaseNote(image.id, note.id, CaseNote.CaseNoteType.CASE_NOTE, "Image", false));
                    }
                    // The fragment is wrapped in a CallbackAdapter so it hears the outcome of
                    // persisting the note.
                    new CaseDao(f.getContext()).checkPersisted(note, new CallbackAdapter(f));
                    // The case is read back from the cache, so the update writes the stored record
                    // with syncState 2 rather than the fragment's copy.
                    CaseEntity caseRecord = (CaseEntity) new MultiCache(f.getContext(), 1).findByIdentifier(f.caseEntity.id);
                    caseRecord.syncState = 2;
                    ContentResolver resolver = f.getContext().getContentResolver();
                    Uri uri = CaseUris.CONTENT_URI;
                    ContentValues values = caseRecord.toContentValues();
                    String[] selectionArgs = {caseRecord.id};
                    // Without a ContentResolver the case row is left as it was; otherwise the row
                    // whose unique_identifier equals the case id is updated.
                    if (resolver != null) {
                        resolver.update(uri, values, "unique_identifier = ?", selectionArgs);
                    }
                    return;
                }
        }
    }

    public TaskRunnable(Context target) {
        kind = 4;
        this.target = target;
    }

    public TaskRunnable(I4AProgressBar target) {
        kind = 2;
        this.target = target;
    }

    public TaskRunnable(DraftEditor target) {
        kind = 3;
        this.target = target;
    }

    public TaskRunnable(MultiImagePreviewFragment target) {
        kind = 5;
        this.target = target;
    }

    public TaskRunnable(CaseNotesChildFragment target) {
        kind = 6;
        this.target = target;
    }

    public TaskRunnable(PeriodicPoster.PosterTask target) {
        kind = 1;
        this.target = target;
    }
}
