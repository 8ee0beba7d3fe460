package app.draft.callbacks;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

/**
 * Every kind makes the same dismiss() call. The constants are separate instances that only
 * an identity check can tell apart, since their behaviour is identical. The which-style details of
 * the dialog are not inspected; only the dialog passed in is touched.
 */
public final class DialogDismissListener implements ThemedDialog.ThemedDialogListener {
    public static final DialogDismissListener DISMISS_DEFAULT = new DialogDismissListener(0);

    public static final DialogDismissListener DISMISS_SECOND = new DialogDismissListener(1);

    public static final DialogDismissListener DISMISS_THIRD = new DialogDismissListener(2);

    public static final DialogDismissListener DISMISS_FOURTH = new DialogDismissListener(3);

    public static final DialogDismissListener DISMISS_FIFTH = new DialogDismissListener(4);

    public static final DialogDismissListener DISMISS_SIXTH = new DialogDismissListener(5);

    public static final DialogDismissListener DISMISS_LAUNCHER = new DialogDismissListener(6);

    public static final DialogDismissListener DISMISS_LAST = new DialogDismissListener(7);

    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(ThemedDialog dialog) {
        switch (kind) {
            case 0: {
                dialog.dismiss();
                return;
            }

            case 1: {
                dialog.dismiss();
                return;
            }

            case 2: {
                dialog.dismiss();
                return;
            }

            case 3: {
                dialog.dismiss();
                return;
            }

            case 4: {
                dialog.dismiss();
                return;
            }

            case 5: {
                dialog.dismiss();
                return;
            }

            case 6: {
                dialog.dismiss();
                return;
            }

            default: {
                dialog.dismiss();
            }
        }
    }
}
