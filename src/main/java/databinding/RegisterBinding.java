/*
 * Exposes the registration form's views as typed fields: the name, organization, email, phone and
 * password fields, the agreement text, the register button and the spinner. inflate loads the
 * register layout and defers to bind. bind resolves each child id in a fixed order, throws
 * NullPointerException naming the first missing one, and casts the found views to their field
 * types. Once the binding is constructed, its references do not change.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtadex.incontrol.klepierre.R;

/**
 * View binding of register (the registration form).
 */
public final class RegisterBinding implements ViewBinding {
    /**
     * Scrolling root; bind casts the view passed in to ScrollView.
     */
    public final ScrollView rootView;
    public final EditText firstNameField;
    public final EditText lastNameField;
    public final EditText organizationField;
    public final EditText emailField;
    public final EditText phoneField;
    public final EditText passwordField;
    public final TextView agreementText;
    public final Button registerButton;
    public final ProgressBar registerSpinner;

    public RegisterBinding(ScrollView rootView, EditText firstNameField, EditText lastNameField, EditText organizationField,
                           EditText emailField, EditText phoneField, EditText passwordField, TextView agreementText,
                           Button registerButton, ProgressBar registerSpinner) {
        this.rootView = rootView;
        this.firstNameField = firstNameField;
        this.lastNameField = lastNameField;
        this.organizationField = organizationField;
        this.emailField = emailField;
        this.phoneField = phoneField;
        this.passwordField = passwordField;
        this.agreementText = agreementText;
        this.registerButton = registerButton;
        this.registerSpinner = registerSpinner;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static RegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The false argument keeps inflate from attaching the root, so the addView below runs only
        // when the caller asks for it, and the root is added at most once.
        View root = inflater.inflate(R.layout.register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RegisterBinding bind(View rootView) {
        // Nine ids whose positions line up with the casts below; for example, ids[8]
        // (registerSpinner) becomes views[8], which is cast to ProgressBar.
        int[] ids = {R.id.firstNameField, R.id.lastNameField, R.id.organizationField, R.id.emailField, R.id.phoneField,
                R.id.passwordField, R.id.agreementText, R.id.registerButton, R.id.registerSpinner};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // findChildViewById returns null for an absent id, so this check stops
                // construction before any field could be null.
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new RegisterBinding((ScrollView) rootView, (EditText) views[0], (EditText) views[1], (EditText) views[2],
                (EditText) views[3], (EditText) views[4], (EditText) views[5], (TextView) views[6], (Button) views[7],
                (ProgressBar) views[8]);
    }
}
