/*
 * Kind 0 tells the navigator the user is signed in and then dismisses the dialog. Any other kind
 * starts the RevokedSession redirect through ErrorDialogHelper, with a LoginErrorListener as
 * callback.
 */
package app.launcher;

import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

import navigation.AuthNavigator;

import app.async.task.ErrorDialogHelper;

/**
 * General Dialog click listeners.
 */
public final class SignInDialogListener implements ThemedDialog.ThemedDialogListener {

    public final int kind;
    public final LauncherLoginFragment fragment;

    @Override
    public final void onClick(ThemedDialog dialog) {
        switch (this.kind) {
            case 0: {
                LauncherLoginFragment fragment = this.fragment;
                AuthNavigator iNavigation = fragment.navigator;
                if (iNavigation != null) {
                    iNavigation.onSignedIn();
                }
                // The dialog is dismissed even when no navigator is set.
                dialog.dismiss();
            }
            break;
            default: {
                LauncherLoginFragment fragment = this.fragment;
                // requireContext throws if the fragment has been detached by the time the button
                // is pressed.
                new ErrorDialogHelper(fragment.requireContext(), ContentRedirectRequest.ContentRedirectAlias.RevokedSession, new LoginErrorListener(fragment)).execute();
            }
            break;
        }
    }

    public SignInDialogListener(LauncherLoginFragment launcherLoginFragment, int i2) {
        this.kind = i2;
        this.fragment = launcherLoginFragment;
    }
}
