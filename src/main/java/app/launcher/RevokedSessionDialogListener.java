/*
 * Both dialog buttons start an ErrorDialogHelper for the RevokedSession redirect alias using the
 * fragment's context. The kind chosen at construction decides only which callback receives the
 * result: RevokedSessionCallback for 0, SecondaryRevokedSessionCallback otherwise.
 */
package app.launcher;

import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

import app.async.task.ErrorDialogHelper;

/**
 * Starts the revoked-session redirect from a lock screen dialog.
 */
public final class RevokedSessionDialogListener implements ThemedDialog.ThemedDialogListener {

	public final int kind;
	public final LockedFragment fragment;

	@Override
	public final void onClick(ThemedDialog dialog) {
		switch (this.kind) {
			case 0: {
				final LockedFragment fragment = this.fragment;
				// requireContext throws if the fragment is no longer attached when the button is
				// pressed.
				new ErrorDialogHelper(fragment.requireContext(), ContentRedirectRequest.ContentRedirectAlias.RevokedSession, new RevokedSessionCallback(fragment)).execute();
				return;
			}
			default: {
				final LockedFragment fragment = this.fragment;
				new ErrorDialogHelper(fragment.requireContext(), ContentRedirectRequest.ContentRedirectAlias.RevokedSession, new SecondaryRevokedSessionCallback(fragment)).execute();
				return;
			}
		}
	}

	public RevokedSessionDialogListener(LockedFragment lockedFragment, int i2) {
		this.kind = i2;
		this.fragment = lockedFragment;
	}
}
