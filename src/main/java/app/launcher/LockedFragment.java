package app.launcher;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserSettingsModel;

import app.async.task.LoginTask;
import app.base.ExtendedFragment;
import app.cache.QueryHelper;
import app.cache.SelectBuilder;
import app.json.AccountUtils;
import app.json.ConfirmDialogCallback;
import app.sql.condition.NotCondition;
import app.theme.ThemeManager;
import contract.DraftTable;
import navigation.AuthNavigator;
import query.CursorQuery;

/**
 * The lock screen of an account whose session has ended: sign in again with the password, sign out
 * (warned of drafts not yet sent) or ask for a new password.
 */
public class LockedFragment extends ExtendedFragment implements LoginTask.LoginCallback {
    public AuthNavigator host;
    /** Drafts of this account not yet sent to the server; the sign-out warning names them. */
    public int draftCount;
    public TextView lockedEmail;
    public EditText passwordField;
    public Button signInButton;
    public ProgressBar signInSpinner;
    public Button signOutButton;
    public TextView forgotPasswordButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = context instanceof AuthNavigator ? (AuthNavigator) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.launcher_locked, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        lockedEmail = view.findViewById(R.id.lockedEmail);
        passwordField = view.findViewById(R.id.passwordField);
        signInButton = view.findViewById(R.id.signInButton);
        signInSpinner = view.findViewById(R.id.signInSpinner);
        signOutButton = view.findViewById(R.id.signOutButton);
        forgotPasswordButton = view.findViewById(R.id.forgotPasswordButton);

        Account account = ThemeManager.INSTANCE.account;
        lockedEmail.setText(account == null ? null : account.name);
        signInButton.setOnClickListener(new LockScreenClickListener(this, 0));
        signOutButton.setOnClickListener(new LockScreenClickListener(this, 1));
        forgotPasswordButton.setOnClickListener(new LockScreenClickListener(this, 2));

        // The server ended the session (the stored token was marked invalid): say so once.
        if (savedInstanceState == null && AccountUtils.getLoginStatus(requireContext()) == 4) {
            LauncherLoginFragment.showSessionDialog(getParentFragmentManager(), R.string.view_launch_session_ended_title, R.string.view_launch_session_ended_message,
                    ConfirmDialogCallback.INSTANCE, new RevokedSessionDialogListener(this, 1), null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (host != null) {
            host.setFragment(this);
        }
        draftCount = countUnsentDrafts();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    /** Drafts not deleted whose status is not 0 (sent). */
    private int countUnsentDrafts() {
        CursorQuery query = new NotCondition(QueryHelper.buildQuery(SelectBuilder.buildSelect(21), DraftTable.CONTENT_URI, "deleted", "0", "status"))
                .value(Integer.toString(0)).build();
        Cursor cursor = requireContext().getContentResolver().query(query.uri, query.getProjection(), query.selection, query.getSelectionArgs(), query.sortOrder);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Signs the locked account in again with the password typed; an empty password gets an error
     * and nothing is sent.
     */
    public void signIn() {
        Account account = ThemeManager.INSTANCE.account;
        if (account == null || signInSpinner.getVisibility() == View.VISIBLE) {
            return;
        }
        String password = passwordField.getText().toString();
        if (password.isEmpty()) {
            passwordField.setError(getString(R.string.error_login_password_required));
            return;
        }
        hideKeyboard();
        signInButton.setText("");
        signInSpinner.setVisibility(View.VISIBLE);
        new LoginTask(requireContext(), account.name, password, this).execute();
    }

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
            // Signing in ended another session of the account: say so, then go on.
            // Closing the dialog with back or an outside tap goes on as well.
            LauncherLoginFragment.showSessionDialog(getParentFragmentManager(), R.string.view_launch_session_revoked_title, R.string.view_launch_session_revoked_message, d -> {
                d.dismiss();
                if (host != null) {
                    host.onSignedIn();
                }
            }, new RevokedSessionDialogListener(this, 0), d -> {
                if (host != null) {
                    host.onSignedIn();
                }
            });
        } else if (host != null) {
            host.onSignedIn();
        }
    }
}
