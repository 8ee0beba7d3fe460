/*
 * Robolectric tests of signing in from LauncherActivity. openSignIn() reuses
 * RegisterTest.onboarding() and taps the login button to reach LauncherLoginFragment. signIn()
 * fills e-mail and password and taps the sign-in button. A successful sign-in is recognised by
 * three things: the setup activity starts, AppHost.token() starts with "session-", and the login
 * status is 1. Other paths are driven through activity results and through StandInBackend's state:
 * the Smart Lock picker's answer, and an endpoint without multipleDeviceSessions.
 */
package com.ixtadex.inspect4all.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.AppHost.EMAIL;
import static testutil.AppHost.PASSWORD;
import static testutil.AppHost.app;
import static testutil.AppHost.nextStarted;
import static testutil.AppHost.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.gson.JsonObject;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;
import com.ixtadex.inspect4all.launcher.activity.SetupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.json.AccountUtils;
import app.launcher.LauncherFragment;
import app.launcher.LauncherLoginFragment;
import stub.StandInBackend;
import testutil.AppHost;
import testutil.ListScreens;

/** Signing in with e-mail and password from the launcher (A2, A3), its error paths and the revoked-session link (A13). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * AppHost.backend() provides the StandInBackend the sign-ins talk to.
     */
    @Rule
    public final TestRule backend = AppHost.backend();

    /** The launcher without an account shows the onboarding; its sign-in button opens the form. */
    private LauncherLoginFragment openSignIn() {
        LauncherActivity launcher = RegisterTest.onboarding();
        launcher.findViewById(R.id.loginButton).performClick();
        waitFor(() -> launcher.currentFragment instanceof LauncherLoginFragment);
        return (LauncherLoginFragment) launcher.currentFragment;
    }

    private static void signIn(LauncherLoginFragment form, String email, String password) {
        form.emailField.setText(email);
        form.passwordField.setText(password);
        form.signInButton.performClick();
    }

    @Test
    public void signingInStoresTheAccountAndOpensTheSetup() {
        signIn(openSignIn(), EMAIL, PASSWORD);

        Intent setup = nextStarted();
        assertEquals(SetupActivity.class.getName(), setup.getComponent().getClassName());
        // Tokens handed out by the backend start with "session-", so this shows a real sign-in
        // stored the account's token.
        assertTrue(AppHost.token().startsWith("session-"));
        assertEquals(1, AccountUtils.getLoginStatus(app()));
    }

    @Test
    public void emptyFieldsWrongPasswordAndNoConnectionShowErrors() {
        LauncherLoginFragment form = openSignIn();
        // An empty e-mail is rejected at once on the form, with no request, so the error can be
        // asserted without waiting.
        signIn(form, "", PASSWORD);
        assertEquals(app().getString(R.string.error_login_email_required), form.emailField.getError().toString());

        signIn(form, EMAIL, "wrong");
        EditText password = form.passwordField;
        // A wrong password is only rejected by the server, so the test polls until the error
        // arrives. The server's message is shown unchanged.
        waitFor(() -> password.getError() != null);
        assertEquals("The e-mail address or password is not correct.", password.getError().toString());

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The earlier error is cleared first, so the wait below sees the new no-connection error
        // and not the old one.
        password.setError(null);
        signIn(form, EMAIL, PASSWORD);
        waitFor(() -> password.getError() != null);
        assertEquals(app().getString(R.string.error_no_connection), password.getError().toString());
        // A failed attempt starts no activity and stores no token.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(AppHost.token());
    }

    /**
     * Smart Lock's account picker answers the launcher as an activity result: a cancelled choice shows the
     * onboarding, a chosen credential signs in.
     */
    @Test
    public void smartLocksPickerCancelledShowsTheOnboardingAndAChosenCredentialSignsIn() {
        LauncherActivity launcher = RegisterTest.onboarding();
        Fragment shown = launcher.currentFragment;
        // Request code 1 with RESULT_CANCELED is the picker's cancel. The test waits for a
        // LauncherFragment that is a new instance, not the one already shown.
        shadowOf(launcher).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        waitFor(() -> launcher.currentFragment != shown && launcher.currentFragment instanceof LauncherFragment);

        Credential chosen = new Credential.Builder(EMAIL).setPassword(PASSWORD).build();
        // A RESULT_OK answer carrying a Credential under Credential.EXTRA_KEY signs in with that
        // e-mail and password.
        shadowOf(launcher).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(Credential.EXTRA_KEY, chosen));
        assertEquals(SetupActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(AppHost.token().startsWith("session-"));
        assertEquals(1, AccountUtils.getLoginStatus(app()));
    }

    /** Without multiple sessions a sign-in ends the other one: the dialog says so and links to the help page. */
    @Test
    public void aRevokedOtherSessionIsShownWithItsHelpLink() {
        JsonObject features = StandInBackend.state().getAsJsonArray("endpoints").get(0).getAsJsonObject().getAsJsonObject("features");
        // Without this feature on the first endpoint, signing in ends the account's other session
        // and the revoked-session dialog appears.
        features.remove("multipleDeviceSessions");
        LauncherLoginFragment form = openSignIn();
        signIn(form, EMAIL, PASSWORD);

        waitFor(() -> form.getParentFragmentManager().findFragmentByTag("ThemedDialog") != null);
        ThemedDialog dialog = (ThemedDialog) form.getParentFragmentManager().findFragmentByTag("ThemedDialog");
        // The negative button opens the help page as an ACTION_VIEW intent.
        ListScreens.click(dialog.negative);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/help/revoked-session", browser.getDataString());

        ListScreens.click(dialog.positive);
        assertEquals(SetupActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(StandInBackend.state().getAsJsonObject("sessions").has("stand-in-session-token"));
    }
}
