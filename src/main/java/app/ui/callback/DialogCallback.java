/*
 * One ThemedDialogListener type serves several screens: each constructor stores its target with a
 * kind number, and onClick casts the target back by that kind and runs that screen's response to
 * the dialog click. Most branches dismiss the dialog they were given. Kind 0 starts an
 * ErrorDialogHelper request whose result is handled by ResultCallback.
 */
package app.ui.callback;

import androidx.activity.ComponentActivity;

import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity;
import com.ixtadex.inspect4all.editor.finished.FinishedDraftActivity;
import com.ixtadex.inspect4all.editor.multi.MultiImageEditorActivity;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseDetailActivity;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseNewCaseActivity;
import com.ixtadex.inspect4all.installed.main.fragment.task.TaskDetailFragment;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import java.util.Objects;

import app.cache.VariantDao;
import app.datasource.DataSourceSearchFragment;
import app.async.task.ErrorDialogHelper;

public final class DialogCallback implements ThemedDialog.ThemedDialogListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(final ThemedDialog themedDialog) {
        switch (this.kind) {
            // Kind 7, set by the TaskDetailFragment constructor, lands here; submitTask runs
            // before the dismiss, so the dialog stays up until it returns.
            default: {
                ((TaskDetailFragment)this.target).submitTask();
                themedDialog.dismiss();
                return;
            }
            // Starts the launcher for the current variant id. Unlike the other branches, it does
            // not dismiss the dialog.
            case 4: {
                final MainActivity mainActivity = (MainActivity)this.target;
                Objects.requireNonNull(mainActivity);
                // The variant id is read from VariantDao at click time and passed to
                // LauncherActivity.createIntent.
                mainActivity.startActivity(LauncherActivity.createIntent(mainActivity, new VariantDao(mainActivity, 1).getCurrent().id));
                return;
            }
            case 3: {
                final MultiImageEditorActivity multiImageEditorActivity = (MultiImageEditorActivity)this.target;
                Objects.requireNonNull(multiImageEditorActivity);
                // Dismisses first so the dialog is closed before the activity finishes.
                themedDialog.dismiss();
                multiImageEditorActivity.finish();
                return;
            }
            case 2: {
                final ComponentActivity finishedDraftActivity = (FinishedDraftActivity)this.target;
                // Going through the OnBackPressedDispatcher runs any registered back callbacks as
                // a real back press would, before the dialog is dismissed.
                finishedDraftActivity.getOnBackPressedDispatcher().onBackPressed();
                themedDialog.dismiss();
                return;
            }
            // waitingForNfc is cleared before the dialog call. The search then starts without a
            // scanned value.
            case 1: {
                final DataSourceActivity dataSourceActivity = (DataSourceActivity)this.target;
                dataSourceActivity.waitingForNfc = false;
                themedDialog.dismiss();
                DataSourceSearchFragment searchFragment = dataSourceActivity.searchFragment;
                // searchFragment may be null, in which case only the flag and the dialog are
                // handled.
                if (searchFragment != null) {
                    searchFragment.onScanCancelled();
                }
                return;
            }
            case 0: {
                final BaseActivity baseActivity = (BaseActivity)this.target;
                Objects.requireNonNull(baseActivity);
                // Requests the Pricing content redirect; ResultCallback kind 0 then opens the
                // returned link on this activity when it is not null.
                new ErrorDialogHelper(baseActivity, ContentRedirectRequest.ContentRedirectAlias.Pricing, new ResultCallback(baseActivity)).execute();
                themedDialog.dismiss();
                return;
            }
        }
    }

    /**
     * Kinds by target: DataSourceActivity 1, FinishedDraftActivity 2, MultiImageEditorActivity 3,
     * MainActivity 4, CaseDetailActivity 5, CaseNewCaseActivity 6, TaskDetailFragment 7,
     * BaseActivity 0.
     */
    public DialogCallback(final DataSourceActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public DialogCallback(final FinishedDraftActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public DialogCallback(final MultiImageEditorActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public DialogCallback(final MainActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public DialogCallback(final CaseDetailActivity target) {
        this.kind = 5;
        this.target = target;
    }

    public DialogCallback(final CaseNewCaseActivity target) {
        this.kind = 6;
        this.target = target;
    }

    public DialogCallback(final TaskDetailFragment target) {
        this.kind = 7;
        this.target = target;
    }

    public DialogCallback(final BaseActivity target) {
        this.kind = 0;
        this.target = target;
    }
}
