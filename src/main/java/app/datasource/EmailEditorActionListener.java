/*
 * Forwards the keyboard's send action from a text field to the fragment's sendResetRequest and
 * reports it handled by returning true.
 */
package app.datasource;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.launcher.ForgotPasswordFragment;

/**
 * The keyboard's send action on the password request's e-mail field sends the request.
 */
public final class EmailEditorActionListener implements TextView.OnEditorActionListener {
    public final ForgotPasswordFragment fragment;

    public EmailEditorActionListener(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            fragment.sendResetRequest();
            return true;
        }
        // Any other action id returns false, so the field's default handling still runs for it.
        return false;
    }
}
