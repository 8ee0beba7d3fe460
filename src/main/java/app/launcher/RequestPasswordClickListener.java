/*
 * Kind 0 closes the password request screen through its controller, and any other kind sends the
 * reset request. Each click first logs a "RequestPassword" event naming the action.
 */
package app.launcher;

import android.view.View;

import navigation.PasswordRequestController;

import services.AppServices;

import tracking.AnalyticsTracker;

/**
 * Click listener of the password request screen: close it or send the request.
 */
public final class RequestPasswordClickListener implements View.OnClickListener {

	public final int kind;
	public final ForgotPasswordFragment fragment;

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0: {
				final ForgotPasswordFragment fragment = this.fragment;
				((AnalyticsTracker) AppServices.getTracker()).trackEvent(fragment.getActivity(), "RequestPassword", "Close");
				PasswordRequestController passwordRequestController = fragment.requestController;
				// With no controller set, the close is tracked but the screen stays open.
				if (passwordRequestController != null) {
					passwordRequestController.close();
				}
			}
			break;
			default: {
				ForgotPasswordFragment fragment = this.fragment;
				((AnalyticsTracker) AppServices.getTracker()).trackEvent(fragment.getActivity(), "RequestPassword", "RequestPassword");
				fragment.sendResetRequest();
			}
			break;
		}
	}

	/**
	 * kind is stored as given; only 0 is special, and every other value sends the request.
	 */
	public RequestPasswordClickListener(ForgotPasswordFragment forgotPasswordFragment, int i2) {
		this.kind = i2;
		this.fragment = forgotPasswordFragment;
	}
}
