package app.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserSettingsModel;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

import app.async.task.LoginTask;
import app.base.ExtendedFragment;
import navigation.AuthNavigator;
import viewmodel.IntroductionViewModel;

/**
 * Sign-in with e-mail and password, with the ways on to registration, a password reset and the QR
 * login.
 */
public class LauncherLoginFragment extends ExtendedFragment implements LoginTask.LoginCallback {
    public AuthNavigator navigator;
    public IntroductionViewModel viewModel;
    public EditText emailField;
    public EditText passwordField;
    public Button signInButton;
    public ProgressBar signInSpinner;
    public TextView registerButton;
    public ProgressBar registerSpinner;
    public TextView forgotPasswordButton;
    public Button loginQRButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        navigator = context instanceof AuthNavigator ? (AuthNavigator) context : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(IntroductionViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.launcher_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        emailField = view.findViewById(R.id.emailField);
        passwordField = view.findViewById(R.id.passwordField);
        signInButton = view.findViewById(R.id.signInButton);
        signInSpinner = view.findViewById(R.id.signInSpinner);
        registerButton = view.findViewById(R.id.registerButton);
        registerSpinner = view.findViewById(R.id.registerSpinner);
        forgotPasswordButton = view.findViewById(R.id.forgotPasswordButton);
        loginQRButton = view.findViewById(R.id.loginQRButton);

        registerButton.setOnClickListener(new SignInClickListener(this, 0));
        forgotPasswordButton.setOnClickListener(new SignInClickListener(this, 1));
        signInButton.setOnClickListener(new SignInClickListener(this, 2));
        loginQRButton.setOnClickListener(v -> {
            if (navigator != null) {
                navigator.showLoginQR();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (navigator != null) {
            navigator.setFragment(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        navigator = null;
    }

    /**
     * Signs in with the e-mail address and password typed. An empty field gets an error and nothing
     * is sent; a tap while a sign-in runs is ignored.
     */
    public void attemptLogin() {
        if (signInSpinner.getVisibility() == View.VISIBLE) {
            return;
        }
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString();
        if (email.isEmpty()) {
            emailField.setError(getString(R.string.error_login_email_required));
            return;
        }
        if (password.isEmpty()) {
            passwordField.setError(getString(R.string.error_login_password_required));
            return;
        }
        hideKeyboard();
        signInButton.setText("");
        signInSpinner.setVisibility(View.VISIBLE);
        new LoginTask(requireContext(), email, password, this).execute();
    }

    /**
     * A failed sign-in shows the server's message on the password field. When signing in ended
     * another session of the account, a dialog says so (with a link to the help page) before going
     * on.
     */
    @Override
    public void onLogin(boolean success, String error, String token, String email, String password, UserSettingsModel settings, Boolean activeSessionRevoked) {
        if (getView() == null) {
            return;
        }
        signInButton.setText(R.string.generic_action_sign_in);
        signInSpinner.setVisibility(View.GONE);
        if (!success) {
            passwordField.setError(error);
        } else if (Boolean.TRUE.equals(activeSessionRevoked)) {
            showSessionDialog(getParentFragmentManager(), R.string.view_launch_session_revoked_title, R.string.view_launch_session_revoked_message, new SignInDialogListener(this, 0), new SignInDialogListener(this, 1), new SignInDismissListener(this));
        } else if (navigator != null) {
            navigator.onSignedIn();
        }
    }

    /**
     * Says that a session of the account ended (signing in ended another one, or the server ended
     * this one); the negative button is the link to the help page. The sign-in and the lock screen
     * show it.
     */
    public static void showSessionDialog(FragmentManager fragmentManager, int title, int message, ThemedDialog.ThemedDialogListener positive, ThemedDialog.ThemedDialogListener negative, DialogInterface.OnDismissListener dismiss) {
        ThemedDialog dialog = new ThemedDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        args.putInt("positive", R.string.generic_response_ok);
        args.putInt("negative", R.string.generic_action_more_info);
        dialog.positiveListener = positive;
        dialog.negativeListener = negative;
        dialog.dismissListener = dismiss;
        dialog.setArguments(args);
        dialog.show(fragmentManager, "ThemedDialog");
    }
}
