/*
 * Receives the string result of an ErrorDialogHelper request and opens it as a link on its target,
 * using the target's context and fragment manager. A null result does nothing. Kind 0 targets a
 * BaseActivity, as DialogCallback uses it, and kind 1 a NavigationDrawerFragment, handled by the
 * default branch.
 */
package app.ui.callback;

import com.ixtadex.inspect4all.installed.main.fragment.drawer.NavigationDrawerFragment;

import java.util.Objects;

import app.async.task.ErrorDialogHelper;
import app.json.FileOpener;

public final class ResultCallback implements ErrorDialogHelper.ErrorListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onResult(final String s) {
        switch (this.kind) {
            default: {
                final NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment)this.target;
                Objects.requireNonNull(navigationDrawerFragment);
                if (s != null) {
                    // The fragment opens the link with its required context and parent fragment
                    // manager, while the activity branch below uses itself and its support
                    // fragment manager.
                    FileOpener.openLink(navigationDrawerFragment.requireContext(), s, navigationDrawerFragment.getParentFragmentManager());
                }
                return;
            }
            case 0: {
                final BaseActivity baseActivity = (BaseActivity)this.target;
                Objects.requireNonNull(baseActivity);
                if (s != null) {
                    FileOpener.openLink(baseActivity, s, baseActivity.getSupportFragmentManager());
                }
                return;
            }
        }
    }

    public ResultCallback(final NavigationDrawerFragment target) {
        this.kind = 1;
        this.target = target;
    }

    public ResultCallback(final BaseActivity target) {
        this.kind = 0;
        this.target = target;
    }
}
