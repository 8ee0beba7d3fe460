/*
 * Handles the lock screen buttons. Each click is first logged as a "LockScreen" analytics event
 * and then passed to the fragment. The kind given to the constructor picks the action: 0 signs in,
 * 1 opens the logout dialog, and any other value opens forgot password.
 */
package app.launcher;

import android.view.View;

import app.json.AccountUtils;

import navigation.AuthNavigator;

import services.AppServices;

import tracking.AnalyticsTracker;

/**
 * Lock screen button listeners.
 */
public final class LockScreenClickListener implements View.OnClickListener {

    public final int kind;
    public final LockedFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                final LockedFragment fragment = this.fragment;
                ((AnalyticsTracker) AppServices.getTracker()).trackEvent(fragment.getActivity(), "LockScreen", "SignIn");
                fragment.signIn();
            }
            break;
            case 1: {
                LockedFragment fragment = this.fragment;
                ((AnalyticsTracker) AppServices.getTracker()).trackEvent(fragment.getActivity(), "LockScreen", "SignOut");
                fragment.hideKeyboard();
                // The fragment's draftCount is handed to the logout dialog, and the keyboard is
                // hidden before the dialog is shown.
                AccountUtils.showLogoutDialog(fragment.getContext(), fragment.getParentFragmentManager(), fragment.draftCount);
            }
            break;
            default: {
                LockedFragment fragment = this.fragment;
                ((AnalyticsTracker) AppServices.getTracker()).trackEvent(fragment.getActivity(), "LockScreen", "ForgotPassword");
                AuthNavigator authCallbackListener = fragment.host;
                // host may be null; the event is then still tracked but nothing opens.
                if (authCallbackListener != null) {
                    authCallbackListener.showForgotPassword();
                }
            }
            break;
        }
    }

    public LockScreenClickListener(LockedFragment lockedFragment, int i2) {
        this.kind = i2;
        this.fragment = lockedFragment;
    }
}
