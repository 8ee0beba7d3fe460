/*
 * A dialog button listener that cancels the dialog it is attached to; DOCUMENT and DRAFT are
 * shared instances with modes 0 and 1.
 */
package document;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener DOCUMENT = new DismissListener(0);
    public static final DismissListener DRAFT = new DismissListener(1);

    public final int mode;

    public DismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both branches call cancel, so the button only cancels the dialog whatever the mode.
        switch (mode) {
            case 0: {
                dialog.cancel();
                return;
            }

            default: {
                dialog.cancel();
                return;
            }
        }
    }
}
