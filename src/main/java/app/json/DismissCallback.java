package app.json;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.launcher.activity.SetupActivity;

import app.launcher.LauncherHelper;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shared button listeners with kinds 0 to 7. Every kind ends with the same dismiss call on the dialog;
 * only kind 7 passes the dialog to requireNotNullParam first.
 */
public final class DismissCallback implements ThemedDialog.ThemedDialogListener {
    public static final DismissCallback INSTANCE;
    public static final DismissCallback CALLBACK_0;
    public static final DismissCallback CALLBACK_1;
    public static final DismissCallback CALLBACK_2;
    public static final DismissCallback CALLBACK_3;
    public static final DismissCallback CALLBACK_4;
    public static final DismissCallback CALLBACK_5;
    public static final DismissCallback CALLBACK_6;
    public final int kind;

    static {
        // Kinds follow declaration order: INSTANCE is 0 and CALLBACK_n is n + 1, so
        // CALLBACK_5 runs case 6 and CALLBACK_6 runs the default branch.
        INSTANCE = new DismissCallback(0);
        CALLBACK_0 = new DismissCallback(1);
        CALLBACK_1 = new DismissCallback(2);
        CALLBACK_2 = new DismissCallback(3);
        CALLBACK_3 = new DismissCallback(4);
        CALLBACK_4 = new DismissCallback(5);
        CALLBACK_5 = new DismissCallback(6);
        CALLBACK_6 = new DismissCallback(7);
    }

    public DismissCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(ThemedDialog dialog) {
        switch (this.kind) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4:
                dialog.dismiss();
                return;
            case 5:
                dialog.dismiss();
                return;
            case 6:
                int i = SetupActivity.DEFAULT_ERROR_CODE;
                dialog.dismiss();
                return;
            default:
                int flags = LauncherHelper.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(dialog, "obj");
                dialog.dismiss();
                return;
        }
    }
}
