/*
 * Shows the outcome of finishing or deleting a draft. onCreate reads the intent extras and sets
 * the done fragment's message. It then either shows the done fragment at once, or first swaps in
 * the sync fragment and requests a manual, expedited sync for one draft id. A main-thread sticky
 * subscriber switches to the done fragment when the first upload-drafts sync event arrives. While
 * the sync fragment reports syncing, back asks for confirmation instead of leaving.
 */
package com.ixtadex.inspect4all.editor.finished;

import android.content.ContentResolver;
import android.os.Bundle;

import app.account.AccountHelper;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

import sync.SyncEvent;

import model.Document;
import model.Draft;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import services.AppServices;

import com.ixtadex.inspect4all.launcher.fragment.SyncFragment;

import app.theme.ThemeManager;

import app.ui.callback.BaseActivity;
import app.ui.callback.DialogCallback;

import app.json.DismissCallback;

public class FinishedDraftActivity extends BaseActivity {
    public static final int REQUEST_CODE = 0;

    public SyncFragment syncFragment;
    public FinishedDraftDoneFragment doneFragment;
    /**
     * Set by the first upload-drafts event, so later or re-delivered sticky events don't replace
     * the done fragment again.
     */
    public boolean uploadStarted;

    public final void showDoneFragment() {
        AppServices.replaceFragment(getSupportFragmentManager(), R.id.finished_draft_container, doneFragment, "done", "done_fragment", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_finished_draft);

        this.syncFragment = new SyncFragment();
        this.doneFragment = new FinishedDraftDoneFragment();

        // The message has to be set here, before the done fragment's view exists, because its
        // onCreateView copies it into the text view only once. If extras exist but carry none of
        // the three keys, neither fragment is placed.
        Bundle funnel = getIntent().getExtras();
        if(funnel != null) {
            if((Document) funnel.getParcelable("created_document") != null) {
                doneFragment.message = getString(R.string.view_draft_finalize_success);
                startSync(funnel.getString("draft"));
            } else {
                Draft deleted = funnel.getParcelable("deleted_draft");
                if(deleted != null) {
                    // Deletion syncs by the deleted draft's id, while finalization above syncs by
                    // the plain draft string extra.
                    doneFragment.message = getString(R.string.view_draft_delete_success);                    startSync(deleted.id);
                } else if(funnel.getString("error") != null) {
                    doneFragment.message = getString(R.string.error);
                    showDoneFragment();
                }
            }
        } else {
            doneFragment.message = getString(R.string.view_draft_finalize_canceled);
            showDoneFragment();
        }
    }

    /**
     * Progress is shown first, then the sync is queued. The manual and expedited flags ask the
     * platform sync manager to run it now rather than on its schedule, and the uuid and type
     * extras reach that authority's sync adapter.
     */
    public final void startSync(String uuid) {
        AppServices.replaceFragment(getSupportFragmentManager(), R.id.finished_draft_container, syncFragment, "sync", "sync_fragment", false);

        new AccountHelper(this, null);
        Bundle arguments = new Bundle();
        arguments.putString("sync_uuid", uuid);
        arguments.putInt("sync_type", 18);
        arguments.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        arguments.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", arguments);
    }

    @Override
    public void onBackPressed() {
        // Only the syncing state decides; when idle, normal back handling runs through the
        // dispatcher.
        if(!syncFragment.isSyncing()) {
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            ThemedDialog dialog = new ThemedDialog();
            Bundle arguments = new Bundle();
            arguments.putInt("title", R.string.generic_confirm_sure);
            arguments.putInt("message", R.string.view_editor_draft_instantapp_sync_cancel);
            arguments.putInt("positive", R.string.generic_response_yes);
            // Yes goes to a callback bound to this activity, while close only dismisses the
            // dialog.
            dialog.positiveListener = new DialogCallback(this);
            arguments.putInt("negative", R.string.generic_action_close);
            dialog.negativeListener = DismissCallback.INSTANCE;
            dialog.setArguments(arguments);
            dialog.show(getSupportFragmentManager(), "ThemedDialog");
        }
    }

    /**
     * Sticky delivery also hands over the last posted sync event on registration, so an upload
     * that already began still flips the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSyncThreadUpdate(final SyncEvent event) {
        if(event.hasType(SyncEvent.SyncThreadType.UPLOAD_DRAFTS) && uploadStarted == false) {
            uploadStarted = true;
            showDoneFragment();
        }
    }
}
