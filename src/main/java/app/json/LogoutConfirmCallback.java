package app.json;

import android.content.Context;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

/**
 * Positive-button listener for both logout dialogs. Kind 0 and any other kind do the same: log out
 * with notify set, which restarts the launcher, then dismiss the dialog.
 */
public final class LogoutConfirmCallback implements ThemedDialog.ThemedDialogListener {
    public final int kind;
    public final Context context;

    public LogoutConfirmCallback(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onClick(ThemedDialog dialog) {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                AccountUtils.logOut(context, true);
                dialog.dismiss();
                return;
            default:
                Context context2 = this.context;
                AccountUtils.logOut(context2, true);
                dialog.dismiss();
                return;
        }
    }
}
