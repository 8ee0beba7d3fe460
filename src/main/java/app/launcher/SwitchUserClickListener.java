/*
 * Kind 0 signs the user out and any other kind continues as the current user. Both go through the
 * fragment's navigator after logging a "SwitchUser" event.
 */
package app.launcher;

import android.view.View;

import navigation.AuthNavigator;

import services.AppServices;

import tracking.AnalyticsTracker;

/**
 * Button click listener of the switch-user screen: sign out or continue.
 */
public final class SwitchUserClickListener implements View.OnClickListener {

	public final int kind;
	public final SwitchAccountFragment fragment;

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0: {
				final SwitchAccountFragment fragment = this.fragment;
				((AnalyticsTracker) AppServices.getTracker()).trackEvent(fragment.getActivity(), "SwitchUser", "SignOut");
				AuthNavigator authCallbackListener = fragment.navigator;
				// navigator may be null; the event is then logged but no navigation happens.
				if (authCallbackListener != null) {
					authCallbackListener.signOut();
				}
			}
			break;
			default: {
				SwitchAccountFragment fragment = this.fragment;
				((AnalyticsTracker) AppServices.getTracker()).trackEvent(fragment.getActivity(), "SwitchUser", "Continue");
				AuthNavigator authCallbackListener = fragment.navigator;
				if (authCallbackListener != null) {
					authCallbackListener.continueAsUser();
				}
			}
			break;
		}
	}

	/**
	 * kind is stored as given; only 0 signs out.
	 */
	public SwitchUserClickListener(SwitchAccountFragment switchAccountFragment, int i2) {
		this.kind = i2;
		this.fragment = switchAccountFragment;
	}
}
