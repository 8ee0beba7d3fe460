/*
 * Supplies shared dialog button listeners that cancel the dialog they are given. The four
 * constants differ only in their kind value, and every branch of the switch makes the same
 * cancel() call, so the button index is never read.
 */
package app.draft.callbacks;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public static final DialogCancelListener DRAFT_CANCEL = new DialogCancelListener(0);

    public static final DialogCancelListener DOCUMENT_CANCEL = new DialogCancelListener(1);

    public static final DialogCancelListener DOCUMENT_VIEW_CANCEL = new DialogCancelListener(2);

    public static final DialogCancelListener EXPANDED_CANCEL = new DialogCancelListener(3);

    /**
     * Picks the switch branch. Kinds other than 0, 1 and 2 fall to the default branch, which still
     * cancels.
     */
    public final int kind;

    public DialogCancelListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.cancel();
                return;

            case 1: {
                dialog.cancel();
                return;
            }

            case 2: {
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
