/*
 * Hosts the new-case form. It creates or recovers CaseNewCaseFragment, wires it back to this
 * activity through its host field, and stops a back press that would lose unsaved input until the
 * user confirms in a ThemedDialog.
 */
package com.ixtadex.inspect4all.installed.main.activity.caze;

import android.os.Bundle;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;

import app.draft.callbacks.DialogDismissListener;

public class CaseNewCaseActivity extends ThemedActivity implements CaseNewCaseFragment.Callbacks {

    /**
     * A direct reference to the form. onCreate assigns it both on a first launch and on
     * recreation, so onBackPressed always sees the current instance.
     */
    public CaseNewCaseFragment newCaseFragment;


    @Override
    public void onBackPressed() {
        if (newCaseFragment != null && newCaseFragment.isVisible()) {
            // A null dirtyState means nothing has been recorded yet. It is treated as clean, and
            // the screen closes at once.
            Boolean hasChanges = newCaseFragment.presenter.dirtyState.getValue();
            if (hasChanges == null || !hasChanges) {
                super.onBackPressed();
                return;
            }

            ThemedDialog dialog = new ThemedDialog();

            Bundle args = new Bundle();

            args.putInt("title", R.string.view_main_case_detail_unsaved_changes_title);
            args.putInt("message", R.string.view_main_case_detail_unsaved_changes_message);
            args.putInt("positive", R.string.view_main_case_detail_unsaved_changes_confirm);
            // confirming discards the unsaved changes and leaves the screen
            dialog.positiveListener = themedDialog -> super.onBackPressed();
            args.putInt("negative", R.string.generic_response_cancel);
            // Cancel dismisses the dialog and leaves the form open with its input intact.
            dialog.negativeListener = DialogDismissListener.DISMISS_FIFTH;
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "ThemedDialog");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpDrawer();

        if (savedInstanceState == null) {

            newCaseFragment = new CaseNewCaseFragment();
            showFragment(newCaseFragment, "new_case_fragment", false, false);
        } else {
            // After recreation, the fragment manager has already restored the form under this tag.
            // Looking it up again keeps the field pointing at that restored instance.
            newCaseFragment = (CaseNewCaseFragment) getSupportFragmentManager().findFragmentByTag("new_case_fragment");
        }

        // Set on every create so that the fragment's callbacks reach this activity instance,
        // including after a rotation or other recreation.
        newCaseFragment.host = this;
    }

}
