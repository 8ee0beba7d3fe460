/*
 * Handles the onboarding buttons. Kind 0 opens sign-in through the fragment's callbacks, and any
 * other kind starts registration. Both first log an "Onboarding" analytics event.
 */
package app.launcher;

import android.content.Context;
import android.view.View;

import navigation.AuthNavigator;

import app.datasource.StateObserver;

import services.AppServices;

import tracking.AnalyticsTracker;

import viewmodel.IntroductionViewModel;

/**
 * A simple button click listener.
 */
public final class OnboardingClickListener implements View.OnClickListener {

    public final int kind;
    public final LauncherFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                LauncherFragment fragment = this.fragment;
                ((AnalyticsTracker) AppServices.getTracker()).trackEvent(fragment.getActivity(), "Onboarding", "SignIn");
                AuthNavigator authCallbackListener = fragment.callbacks;
                if (authCallbackListener != null) {
                    authCallbackListener.showSignIn();
                }
            }
            break;
            default: {
                final LauncherFragment fragment = this.fragment;
                ((AnalyticsTracker) AppServices.getTracker()).trackEvent(fragment.getActivity(), "Onboarding", "Register");
                Context context = fragment.getContext();
                // Without an attached context nothing is loaded, and the loading state stays
                // unchanged.
                if (context != null) {
                    fragment.setRegisterLoading(true);
                    IntroductionViewModel introductionViewModel = fragment.viewModel;
                    // The fragment itself is the lifecycle owner here, so the observer lasts until
                    // the fragment is destroyed rather than just its view. It is attached before
                    // startRegistration is called with the same context.
                    introductionViewModel.introductionPacks.observe(fragment, new StateObserver(fragment));
                    IntroductionViewModel introductionViewModel2 = fragment.viewModel;
                    introductionViewModel2.startRegistration(context);
                }
            }
            break;
        }
    }

    public OnboardingClickListener(LauncherFragment launcherFragment, int i2) {
        this.kind = i2;
        this.fragment = launcherFragment;
    }
}
