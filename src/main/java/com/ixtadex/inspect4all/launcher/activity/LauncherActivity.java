package com.ixtadex.inspect4all.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.auth.api.credentials.Credential;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel;
import com.ixtadex.inspect4all.launcher.fragment.LoginQRFragment;

import app.account.AccountHelper;
import app.account.AccountListener;
import app.async.task.LoginByTokenTask;
import app.endpoint.ViewActionListener;
import app.json.AccountUtils;
import app.launcher.ForgotPasswordFragment;
import app.launcher.IntroductionPacksFragment;
import app.launcher.LauncherFragment;
import app.launcher.LauncherLoginFragment;
import app.launcher.LockedFragment;
import app.launcher.RegisterFragment;
import app.launcher.SwitchAccountFragment;
import app.ui.callback.BaseActivity;
import callback.StringAcceptor;
import kotlin.Unit;
import navigation.AuthNavigator;
import navigation.PasswordRequestController;
import viewmodel.IntroductionViewModel;

/**
 * The launcher: restores the account (AccountHelper, Smart Lock when there is none) and shows the
 * screen its login status asks for (AccountUtils.getLoginStatus): the onboarding without an account,
 * the sign-in without a user, the lock screen without a valid session, otherwise it goes on to the
 * setup. It also takes a login token (extra "login_token", from a link or a QR code) and the deep
 * link extras ("deeplinked", "case_open", "deep_link", "draft_open", "draft_request"), which it hands
 * on to the setup.
 */
public class LauncherActivity extends BaseActivity implements AuthNavigator, PasswordRequestController, StringAcceptor, AccountListener {

    public IntroductionViewModel viewModel;
    public AccountHelper accountHelper;
    public Fragment currentFragment;
    public ImageButton backButton;
    public ProgressBar progress;

    public static Intent createIntent(Context context) {
        return new Intent(context, LauncherActivity.class);
    }

    /**
     * The launcher opened to register, for the user the main screen names (a shared account asked
     * to register).
     */
    public static Intent createIntent(Context context, String user) {
        Intent intent = createIntent(context);
        intent.putExtra("register", user);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The QR screen reports to this activity, also when it is restored.
        getSupportFragmentManager().addFragmentOnAttachListener((fragmentManager, fragment) -> {
            if (fragment instanceof LoginQRFragment) {
                ((LoginQRFragment) fragment).presenter = this;
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        backButton = findViewById(R.id.launcherBackButton);
        progress = findViewById(R.id.launcherProgress);
        backButton.setOnClickListener(new ViewActionListener(this));

        viewModel = new ViewModelProvider(this).get(IntroductionViewModel.class);
        accountHelper = new AccountHelper(this, this);
        if (savedInstanceState == null) {
            // A login token or a registration must not be taken over by Smart Lock's sign-in.
            accountHelper.refresh(getIntent().hasExtra("login_token") || getIntent().hasExtra("register"));
        }
    }

    /**
     * Smart Lock's account picker (CredentialResultCallback's resolution, request code 1): a chosen
     * credential signs in as a stored one does, a cancelled choice signs out to the onboarding.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                accountHelper.clearOrganizationData.save(data.getParcelableExtra(Credential.EXTRA_KEY));
            } else {
                accountHelper.signOut();
            }
        }
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.launcherContainer, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Signs in with a login token; a failed token says why and leaves the onboarding. The token
     * login ends the current session first.
     */
    public void loginWithToken(String token) {
        progress.setVisibility(View.VISIBLE);
        new LoginByTokenTask(this, token, (success, error, newToken, settings) -> {
            progress.setVisibility(View.GONE);
            if (success) {
                onSignedIn();
            } else {
                Toast toast = Toast.makeText(this, error, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                showFragment(new LauncherFragment(), false);
            }
            return Unit.INSTANCE;
        }).execute();
    }

    // AccountListener

    @Override
    public void showState(LauncherFragment.State state) {
        progress.setVisibility(state == LauncherFragment.State.RETRIEVING ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAccountsReady() {
        progress.setVisibility(View.GONE);
        int status = AccountUtils.getLoginStatus(this);
        String token = getIntent().getStringExtra("login_token");
        if (token != null) {
            // Signed in already: ask whether to switch to the token's account.
            if (status == 1) {
                showFragment(new SwitchAccountFragment(), false);
            } else {
                loginWithToken(token);
            }
        } else if (getIntent().hasExtra("register")) {
            showFragment(new IntroductionPacksFragment(), false);
        } else if (status == 7) {
            showFragment(new LauncherFragment(), false);
        } else if (status == 6) {
            showFragment(new LauncherLoginFragment(), false);
        } else if (status == 5 || status == 4) {
            showFragment(new LockedFragment(), false);
        } else {
            onSignedIn();
        }
    }

    @Override
    public void onAccountError() {
        showFragment(new LauncherFragment(), false);
    }

    @Override
    public void onLoginStarted() {
        progress.setVisibility(View.VISIBLE);
    }

    // AuthNavigator

    @Override
    public void setFragment(Fragment fragment) {
        currentFragment = fragment;
        backButton.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.launcherBackLabel).setVisibility(backButton.getVisibility());
    }

    @Override
    public void showSignIn() {
        showFragment(new LauncherLoginFragment(), true);
    }

    @Override
    public void showForgotPassword() {
        showFragment(new ForgotPasswordFragment(), true);
    }

    @Override
    public void showLoginQR() {
        showFragment(new LoginQRFragment(), true);
    }

    /** The switch-account screen's choice to leave the current account for the login token's. */
    @Override
    public void signOut() {
        loginWithToken(getIntent().getStringExtra("login_token"));
    }

    @Override
    public void continueAsUser() {
        onSignedIn();
    }

    @Override
    public void navigateToLogin() {
        onSignedIn();
    }

    @Override
    public void onRegistered() {
        showFragment(new IntroductionPacksFragment(), true);
    }

    /**
     * Goes on to the setup (initial sync), with the deep link extras this launcher got. Runs once:
     * the launcher closes.
     */
    @Override
    public void onSignedIn() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, SetupActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
            intent.removeExtra("login_token");
            intent.removeExtra("register");
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onStarterPackSelected(IntroductionPackModel pack) {
        showFragment(new RegisterFragment(), true);
    }

    // PasswordRequestController

    @Override
    public void close() {
        getSupportFragmentManager().popBackStack();
    }

    // StringAcceptor

    @Override
    public void accept(String title) {
        setTitle(title);
    }
}
