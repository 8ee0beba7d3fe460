/*
 * Routes the login screen's buttons by the kind given to the constructor: 0 starts registration, 1
 * opens forgot password, and any other value attempts login. Every click first logs a "SignIn"
 * analytics event naming the action.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import navigation.AuthNavigator;

import app.datasource.StateObserver;

import services.AppServices;

import tracking.AnalyticsTracker;

import viewmodel.IntroductionViewModel;

/**
 * The click listener for every button of the login screen.
 */
public final class SignInClickListener implements View.OnClickListener {

    public final int kind;
    public final LauncherLoginFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                final LauncherLoginFragment fragment = this.fragment;
                ((AnalyticsTracker) AppServices.getTracker()).trackEvent(fragment.getActivity(), "SignIn", "Register");
                Context context = fragment.getContext();
                // Without an attached context, the click is only tracked.
                if (context != null) {
                    TextView registerButton = fragment.registerButton;
                    // Disabling the button and showing the spinner keeps a second registration
                    // from being started from this button while one loads.
                    registerButton.setEnabled(false);
                    ProgressBar progressBar = fragment.registerSpinner;
                    progressBar.setVisibility(View.VISIBLE);
                    IntroductionViewModel introductionViewModel = fragment.viewModel;
                    // Observed with the view's lifecycle owner, so the observer is removed when
                    // the fragment's view is destroyed. It is attached before startRegistration
                    // runs.
                    introductionViewModel.introductionPacks.observe(fragment.getViewLifecycleOwner(), new StateObserver(fragment));
                    IntroductionViewModel introductionViewModel2 = fragment.viewModel;
                    introductionViewModel2.startRegistration(context);
                }
            }
            break;
            case 1: {
                LauncherLoginFragment fragment = this.fragment;
                ((AnalyticsTracker) AppServices.getTracker()).trackEvent(fragment.getActivity(), "SignIn", "ForgotPassword");
                AuthNavigator iNavigation = fragment.navigator;
                // navigator can be null; the event is then tracked and nothing opens.
                if (iNavigation != null) {
                    iNavigation.showForgotPassword();
                }
            }
            break;
            default: {
                LauncherLoginFragment fragment = this.fragment;
                ((AnalyticsTracker) AppServices.getTracker()).trackEvent(fragment.getActivity(), "SignIn", "SignIn");
                fragment.attemptLogin();
            }
            break;
        }
    }

    public SignInClickListener(LauncherLoginFragment launcherLoginFragment, int i2) {
        this.kind = i2;
        this.fragment = launcherLoginFragment;
    }
}
