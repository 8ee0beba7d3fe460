package app.launcher;

import app.async.task.ErrorDialogHelper;
import app.json.FileOpener;

/**
 * Opens the revoked-session help page asked for from the lock screen's notice that the session
 * was ended. A null link opens nothing.
 */
public final class SecondaryRevokedSessionCallback implements ErrorDialogHelper.ErrorListener {
    public final LockedFragment fragment;

    public SecondaryRevokedSessionCallback(LockedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String link) {
        if (link != null && fragment.getContext() != null) {
            FileOpener.openLink(fragment.getContext(), link, fragment.getParentFragmentManager());
        }
    }
}
