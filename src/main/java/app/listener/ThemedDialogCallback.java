package app.listener;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.fragment.UserSettingsDialog;

import app.json.AccountUtils;

/**
 * Positive button of UserSettingsDialog's logout confirmations: code 0 the plain one, code 1 the
 * one that warns of unsynced drafts. Both log out, which restarts the launcher, and close the
 * dialog.
 */
public final class ThemedDialogCallback implements ThemedDialog.ThemedDialogListener {
    public final UserSettingsDialog fragment;
    public final int code;

    public ThemedDialogCallback(UserSettingsDialog fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onClick(ThemedDialog dialog) {
        AccountUtils.logOut(dialog.requireContext().getApplicationContext(), true);
        dialog.dismiss();
    }
}
