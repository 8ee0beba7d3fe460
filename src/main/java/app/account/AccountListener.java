/*
 * Callbacks AccountHelper uses to report account state to its host.
 */
package app.account;

import app.launcher.LauncherFragment;

public interface AccountListener {
    void showState(LauncherFragment.State syncError);

    void onAccountsReady();

    void onAccountError();

    void onLoginStarted();
}
