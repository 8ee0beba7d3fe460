package app.launcher;

import app.async.task.ErrorDialogHelper;
import app.json.FileOpener;

/**
 * Opens the revoked-session help page asked for from the dialog shown after signing in again,
 * then goes on as signed in. A null link opens nothing.
 */
public final class RevokedSessionCallback implements ErrorDialogHelper.ErrorListener {
    public final LockedFragment fragment;

    public RevokedSessionCallback(LockedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String link) {
        if (link != null && fragment.getContext() != null) {
            FileOpener.openLink(fragment.getContext(), link, fragment.getParentFragmentManager());
        }
        if (fragment.host != null) {
            fragment.host.onSignedIn();
        }
    }
}
