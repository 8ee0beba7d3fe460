/*
 * A stateless button listener that only cancels its dialog; the single INSTANCE can be shared by
 * every dialog.
 */
package document;

import android.content.DialogInterface;

public final class NoopCancelListener implements DialogInterface.OnClickListener {
    public static final NoopCancelListener INSTANCE = new NoopCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
