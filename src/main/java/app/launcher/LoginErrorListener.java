package app.launcher;

import app.async.task.ErrorDialogHelper;
import app.json.FileOpener;

/**
 * Opens the revoked-session help page the login screen's dialog asked for. A null link opens
 * nothing.
 */
public final class LoginErrorListener implements ErrorDialogHelper.ErrorListener {
    public final LauncherLoginFragment fragment;

    public LoginErrorListener(LauncherLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String link) {
        if (link != null && fragment.getContext() != null) {
            FileOpener.openLink(fragment.getContext(), link, fragment.getParentFragmentManager());
        }
    }
}
