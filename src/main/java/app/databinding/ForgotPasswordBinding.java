/*
 * Holds the password reset form's views as final fields so callers reach them without lookups. The
 * constructor takes every view ready-made, and getRoot hands back the outer LinearLayout as the
 * screen's root.
 */
package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of launcher_forgot (ForgotPasswordFragment finds the views).
 */
public final class ForgotPasswordBinding implements ViewBinding {
    /**
     * Returned by getRoot; forgotLayout is kept in a separate field.
     */
    public final LinearLayout rootView;
    public final ImageButton closeButton;
    public final EditText emailField;
    public final LinearLayout forgotLayout;
    public final ProgressBar forgotSpinner;
    public final Button sendButton;

    /**
     * Stores each argument without checks, so a null passed here only shows up when that field is
     * later used.
     */
    public ForgotPasswordBinding(LinearLayout rootView, ImageButton closeButton, EditText emailField, LinearLayout forgotLayout,
                                 ProgressBar forgotSpinner, Button sendButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.emailField = emailField;
        this.forgotLayout = forgotLayout;
        this.forgotSpinner = forgotSpinner;
        this.sendButton = sendButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
