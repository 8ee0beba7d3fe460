/*
 * One callback class standing in for many small handlers: each constructor stores a fixed kind
 * code together with a target and an argument, and most interface methods switch on kind to cast
 * those two objects back to the types that constructor took. A method whose switch lacks a case
 * for a kind falls into its default branch and casts to that branch's types, so an instance must
 * only be handed to the methods that serve its kind. The work spans SQL statement binding, schema
 * changes, draft saving, opening documents, launching the image editor, leaving the draft editor
 * and delivering an image to a web page as a base64 script argument.
 */
package app.mapping;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.common.ui.themed.ThemedProgressBar;
import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentFragment;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.DraftDao;
import app.db.migration.CallbackAdapter;
import app.db.migration.ColumnDef;
import app.db.migration.MigrationTransaction;
import app.json.FileOpener;
import app.store.EntityStore;
import events.Consumer;
import finalize.DraftFinalizeFragment;
import finalize.SignatureDialogFragment;
import function.Transaction;
import kotlin.jvm.functions.Function1;
import imaging.ImageSaver;
import app.webbridge.JsCallbackController;
import location.AndroidGeocoder;
import location.LocationCallback;
import model.Document;
import model.Draft;
import routing.ActivityRouter;
import task.ResultListener;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.joda.time.DateTime;

public final class DispatchAction implements Transaction, Consumer, JsCallbackController.ResultCallback, ResultListener, SignatureDialogFragment.SignatureListener, ImageSaver.ImageSaveListener {

    /**
     * Set by each constructor to a fixed code from 1 to 12; the switch statements read it to
     * choose which casts and actions apply.
     */
    public final int kind;

    /**
     * Main object acted on; its runtime type depends on kind, so each cast is valid only in the
     * branch for the constructor that set it.
     */
    public final Object target;

    /**
     * Second value paired with target, such as a table name, Uri, Document, dialog or listener;
     * for kind 2 it may be null, which accept checks.
     */
    public final Object argument;

    /**
     * Binds cb.values into a freshly compiled cb.sql, then passes the statement to the next
     * Transaction. The list order must match the order of the ? placeholders.
     */
    @Override
    public Object bindAndRun(Object transaction) {
        // No switch on kind here: the body always casts target to a Row and argument to the next
        // Transaction.
        DatabaseWrapper.Row cb = (DatabaseWrapper.Row) this.target;
        Transaction next = (Transaction) this.argument;
        SupportSQLiteDatabase database = (SupportSQLiteDatabase) transaction;
        SupportSQLiteStatement s = database.compileStatement(cb.name);
        // SQLite placeholders are 1-based, so list position i binds index i + 1; for example
        // values [5L, null, "a"] bind 5 to ?1, NULL to ?2 and "a" to ?3.
        for (int i = 0; i < cb.values.size(); i++) {
            Object o = cb.values.get(i);
            if (o == null) {
                s.bindNull(i + 1);
            } else if (o instanceof Long) {
                s.bindLong(i + 1, ((Long) o).longValue());
            } else if (o instanceof Double) {
                s.bindDouble(i + 1, ((Double) o).doubleValue());
            } else if (o instanceof String) {
                s.bindString(i + 1, (String) o);
            } else if (o instanceof byte[]) {
                // A value of any other type, such as an Integer or a Boolean, matches no branch
                // and its placeholder is not bound by this loop.
                s.bindBlob(i + 1, (byte[]) o);
            }
        }
        // The next Transaction receives the bound statement rather than the database, and its
        // return value becomes this method's result.
        return next.bindAndRun(s);
    }

    @Override
    public void accept(Object value) {
        // Kind 1 applies column additions inside a migration; every other kind, in practice kind
        // 2, is the progress-bar animation end handler.
        switch (this.kind) {
            case 1:
                {
                    List<ColumnDef> columnDefs = (List<ColumnDef>) this.target;
                    String table = (String) this.argument;
                    MigrationTransaction migration = (MigrationTransaction) value;
                    for (ColumnDef columnDef : columnDefs) {
                        // One statement per column in list order, built from the ColumnDef's
                        // string form; table "items" with a definition printing "note TEXT" gives
                        // ALTER TABLE items ADD note TEXT. An empty list executes nothing.
                        String sql = "ALTER TABLE " + table + " ADD " + columnDef.toString();
                        migration.database.execSQL(sql);
                    }
                    return;
                }
            default:
                {
                    // Kind 2: INVISIBLE hides the bar but keeps its layout space, then the
                    // animator is passed on to the optional callback.
                    ProgressBar progressBar = (ThemedProgressBar) this.target;
                    Consumer callback = (Consumer) this.argument;
                    Animator animator = (Animator) value;
                    progressBar.setVisibility(View.INVISIBLE);
                    if (callback != null) {
                        callback.accept(animator);
                    }
                    return;
                }
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Serves kind 5: the fragment owns the page that runs the script, and the string is passed
        // to createCallbackScript together with the image data.
        DraftFinalizeFragment f = (DraftFinalizeFragment) this.target;
        String str = (String) this.argument;
        // A null bitmap sends nothing to the page.
        if (bitmap != null) {
            // Scale the bitmap to fit into 450x300 before handing it to the page
            Matrix matrix = new Matrix();
            // CENTER scaling keeps the aspect ratio using the smaller of the two factors, up or
            // down: a 900x300 source gets min(450/900, 300/300) = 0.5 and becomes 450x150, while a
            // 225x150 source gets 2 and becomes 450x300.
            matrix.setRectToRect(new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight()), new RectF(0.0f, 0.0f, (float) 450, (float) 300), Matrix.ScaleToFit.CENTER);
            Bitmap createdBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The source bitmap is recycled here, so the caller must not draw or reuse it after
            // this callback.
            // A source that needs no scaling may come back as the copy itself; it is kept then.
            if (createdBitmap != bitmap) bitmap.recycle();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            createdBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            // NO_WRAP keeps the base64 text on one line so it can sit inside a single script
            // string.
            String wrapCallback = ActivityRouter.createCallbackScript(str, "data:image/jpeg;base64," + Base64.encodeToString(byteArray, Base64.NO_WRAP), true);
            f.runJavascript(wrapCallback);
        }
    }

    @Override
    public void onResult(boolean positive) {
        // The positive flag is never read, so each kind acts the same whichever button produced
        // the result.
        switch (this.kind) {
            case 4:
                {
                    // Kind 4: the home activity is started before the editor activity finishes,
                    // and the dialog is dismissed last.
                    DraftEditor draftEditor = (DraftEditor) this.target;
                    ThemedDialog themedDialog = (ThemedDialog) this.argument;
                    DraftEditorActivity activity = (DraftEditorActivity) draftEditor.editorActivity;
                    activity.startActivity(activity.createHomeIntent());
                    activity.finish();
                    themedDialog.dismiss();
                    return;
                }
            case 11:
                {
                    CaseNotesChildFragment f2 = (CaseNotesChildFragment) this.target;
                    Document document = (Document) this.argument;
                    // Kind 11 opens the document's file by its fileId using the fragment's
                    // context; the default branch does the same for kind 12.
                    FileOpener.open(f2.getContext(), document.fileId);
                    return;
                }
            default:
                {
                    DocumentFragment fragment = (DocumentFragment) this.target;
                    Document document = (Document) this.argument;
                    String filePath = document.fileId;
                    FileOpener.open(fragment.getContext(), filePath);
                    return;
                }
        }
    }

    @Override
    public void onResult() {
        // Each kind opens the image editor for the stored Uri with no third argument and request
        // code 10002, so the fragment receives the editor's result under that code in its
        // activity-result handling.
        switch (this.kind) {
            case 8:
                {
                    CaseDetailFragment f = (CaseDetailFragment) this.target;
                    Uri uri = (Uri) this.argument;
                    f.startActivityForResult(ImageEditorActivity.createIntent(f.getContext(), uri, null), 10002);
                    return;
                }
            case 9:
                {
                    CaseNewCaseFragment f = (CaseNewCaseFragment) this.target;
                    Uri uri = (Uri) this.argument;
                    f.startActivityForResult(ImageEditorActivity.createIntent(f.getContext(), uri, null), 10002);
                    return;
                }
            default:
                {
                    // Default branch, reached by kind 10.
                    CaseNotesChildFragment f = (CaseNotesChildFragment) this.target;
                    Uri uri = (Uri) this.argument;
                    f.startActivityForResult(ImageEditorActivity.createIntent(f.getContext(), uri, null), 10002);
                    return;
                }
        }
    }

    @Override
    public boolean onResult(String str) {
        // Both branches store the incoming JSON into the draft, stamp its update time and return
        // true; they differ in sync state and in which store call follows.
        switch (this.kind) {
            case 3:
                {
                    DraftEditor f2 = (DraftEditor) this.target;
                    ResultListener listener = (ResultListener) this.argument;
                    f2.draft.json = str;
                    f2.draft.dateLastUpdated = DateTime.now();
                    // Kind 3: a draft still NEW keeps that state and goes through checkPersisted,
                    // while any other state becomes CHANGED and goes through checkDeleted.
                    if (f2.draft.syncState == Draft.SyncState.NEW) {
                        new DraftDao(f2.getContext()).checkPersisted(f2.draft, listener);
                    } else {
                        f2.draft.syncState = Draft.SyncState.CHANGED;
                        new DraftDao(f2.getContext()).checkDeleted(f2.draft, listener);
                    }
                    return true;
                }
            default:
                {
                    // Kind 6: the draft is marked FINAL, and the Function1 listener is wrapped in
                    // a CallbackAdapter so the store can report back to it.
                    DraftFinalizeFragment fragment = (DraftFinalizeFragment) this.target;
                    Function1 listener = (Function1) this.argument;
                    fragment.draft.json = str;
                    fragment.draft.dateLastUpdated = DateTime.now();
                    fragment.draft.syncState = Draft.SyncState.FINAL;
                    EntityStore<Draft> store = new DraftDao(fragment.getContext());
                    store.checkDeleted(fragment.draft, new CallbackAdapter(listener));
                    return true;
                }
        }
    }

    public DispatchAction(AndroidGeocoder target, LocationCallback argument) {
        kind = 7;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 2, handled by the default branch of accept; a null callback is allowed.
     */
    public DispatchAction(ThemedProgressBar target, Consumer argument) {
        kind = 2;
        this.target = target;
        this.argument = argument;
    }

    public DispatchAction(DraftEditor target, ResultListener argument) {
        kind = 3;
        this.target = target;
        this.argument = argument;
    }

    public DispatchAction(DraftEditor target, ThemedDialog argument) {
        kind = 4;
        this.target = target;
        this.argument = argument;
    }

    public DispatchAction(CaseDetailFragment target, Uri argument) {
        kind = 8;
        this.target = target;
        this.argument = argument;
    }

    public DispatchAction(CaseNewCaseFragment target, Uri argument) {
        kind = 9;
        this.target = target;
        this.argument = argument;
    }

    public DispatchAction(CaseNotesChildFragment target, Uri argument) {
        kind = 10;
        this.target = target;
        this.argument = argument;
    }

    public DispatchAction(CaseNotesChildFragment target, Document argument) {
        kind = 11;
        this.target = target;
        this.argument = argument;
    }

    public DispatchAction(DocumentFragment target, Document argument) {
        kind = 12;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 1: target holds the ColumnDef entries to add and argument is the table name, both used
     * by accept.
     */
    public DispatchAction(List target, String argument) {
        kind = 1;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 5, consumed by onBitmapLoaded, which does not switch on kind.
     */
    public DispatchAction(DraftFinalizeFragment target, String argument) {
        kind = 5;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 6, handled by the default branch of onResult(String).
     */
    public DispatchAction(DraftFinalizeFragment target, Function1 argument) {
        kind = 6;
        this.target = target;
        this.argument = argument;
    }
}
