package app.json;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

/**
 * Button listener that only closes its dialog (the OK, cancel and close buttons of message dialogs).
 */
public final class ConfirmDialogCallback implements ThemedDialog.ThemedDialogListener {
    public static final ConfirmDialogCallback INSTANCE = new ConfirmDialogCallback();
    public static final ConfirmDialogCallback DISMISS = INSTANCE;
    public static final ConfirmDialogCallback NO_OP = INSTANCE;
    public static final ConfirmDialogCallback LOGOUT_DRAFTS_CANCEL = INSTANCE;
    public static final ConfirmDialogCallback TEMPLATE_DELETE_CANCEL = INSTANCE;

    @Override
    public void onClick(ThemedDialog dialog) {
        dialog.dismiss();
    }
}
