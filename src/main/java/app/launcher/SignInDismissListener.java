/*
 * Whenever the dialog is dismissed, the login fragment's navigator, if one is set, is told that
 * the user has signed in.
 */
package app.launcher;

import android.content.DialogInterface;

import navigation.AuthNavigator;

/**
 * Notifies the navigator when the dialog is dismissed.
 */
public final class SignInDismissListener implements DialogInterface.OnDismissListener {

    public final LauncherLoginFragment fragment;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        LauncherLoginFragment fragment = this.fragment;
        AuthNavigator iNavigation = fragment.navigator;
        if (iNavigation != null) {
            iNavigation.onSignedIn();
        }
    }

    public SignInDismissListener(LauncherLoginFragment launcherLoginFragment) {
        this.fragment = launcherLoginFragment;
    }
}
