/*
 * Robolectric tests of registering with a starter pack and of the forgot-password form, both
 * reached from the launcher's onboarding. onboarding() is package-visible because LoginTest uses
 * it as well. forgotForm() and registerForm() walk the same taps a user would, waiting after each
 * tap for the launcher's current fragment to change. Outcomes are checked in StandInBackend's
 * state, in the "users", "passwordResets" and "contentRedirects" entries, and through the activity
 * started next.
 */
package com.ixtadex.inspect4all.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.AppHost.app;
import static testutil.AppHost.launch;
import static testutil.AppHost.nextStarted;
import static testutil.AppHost.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;
import com.ixtadex.inspect4all.launcher.activity.SetupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.json.LinkMovementHandler;
import app.launcher.ForgotPasswordFragment;
import app.launcher.IntroductionPacksFragment;
import app.launcher.LauncherFragment;
import app.launcher.LauncherLoginFragment;
import app.launcher.RegisterFragment;
import stub.StandInBackend;
import testutil.AppHost;

/** Registering with a starter pack (A7) and asking for a new password (A8). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * AppHost.backend() provides the StandInBackend holding the starter packs, users, redirects
     * and password resets used here.
     */
    @Rule
    public final TestRule backend = AppHost.backend();

    /** The launcher without an account, on its onboarding once Smart Lock's request has answered. */
    static LauncherActivity onboarding() {
        LauncherActivity launcher = launch(LauncherActivity.class, LauncherActivity.createIntent(app()));
        waitFor(() -> launcher.currentFragment instanceof LauncherFragment);
        return launcher;
    }

    /** Sign in, then "Forgot your password?": the forgot-password form. */
    private static LauncherActivity forgotForm() {
        LauncherActivity launcher = onboarding();
        launcher.findViewById(R.id.loginButton).performClick();
        waitFor(() -> launcher.currentFragment instanceof LauncherLoginFragment);
        launcher.findViewById(R.id.forgotPasswordButton).performClick();
        waitFor(() -> launcher.currentFragment instanceof ForgotPasswordFragment);
        return launcher;
    }

    /** Register, then the second starter pack: the register form. */
    private static RegisterFragment registerForm(LauncherActivity launcher) {
        launcher.findViewById(R.id.registerButton).performClick();
        waitFor(() -> launcher.currentFragment instanceof IntroductionPacksFragment);
        GridView packs = launcher.findViewById(R.id.gridView);
        // The packs load asynchronously, so the test waits for the adapter to hold exactly two
        // entries before clicking one.
        waitFor(() -> packs.getAdapter() != null && packs.getAdapter().getCount() == 2);
        // Clicks position 1 with id 1, the second pack. The assertion below expects it to be
        // "Cases and tasks".
        packs.performItemClick(null, 1, 1);
        waitFor(() -> launcher.currentFragment instanceof RegisterFragment);
        return (RegisterFragment) launcher.currentFragment;
    }

    @Test
    public void registeringWithAStarterPackCreatesTheAccountAndOpensTheSetup() {
        LauncherActivity launcher = onboarding();
        RegisterFragment form = registerForm(launcher);
        assertEquals("Cases and tasks", launcher.viewModel.selectedPack.getName());

        form.emailField.setText("");
        form.passwordField.setText("secret1");
        form.registerButton.performClick();
        // A missing e-mail on the register form is reported as a toast, not as a field error, so
        // the test polls the latest toast.
        waitFor(() -> app().getString(R.string.error_register_email_required).equals(ShadowToast.getTextOfLatestToast()));

        form.firstNameField.setText("Ada");
        form.lastNameField.setText("Lovelace");
        form.emailField.setText("ada@example.com");
        form.registerButton.performClick();

        assertEquals(SetupActivity.class.getName(), nextStarted().getComponent().getClassName());
        JsonElement created = null;
        // Finds the user the backend created for the typed e-mail. If several match, the last one
        // is kept.
        for (JsonElement user : StandInBackend.state().getAsJsonArray("users")) {
            created = user.getAsJsonObject().get("email").getAsString().equals("ada@example.com") ? user : created;
        }
        // The new account records the id of the chosen pack as its introductionPack.
        assertEquals(launcher.viewModel.selectedPack.getId(), created.getAsJsonObject().get("introductionPack").getAsString());
        assertTrue(AppHost.token().startsWith("session-"));
    }

    /**
     * Each link of the agreement text opens the page the stand-in names for it in the browser. The tap reaches the
     * text's link handler with the link's alias (Robolectric's text layout maps no touch to a character).
     */
    @Test
    public void theAgreementLinksOpenTheServersPages() {
        TextView agreement = registerForm(onboarding()).agreementText;
        Spanned text = (Spanned) agreement.getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        // The agreement text carries exactly two URL spans. Each span's URL is an alias, not a
        // full address.
        assertEquals(2, links.length);
        for (URLSpan link : links) {
            ((LinkMovementHandler) agreement.getMovementMethod()).callback.accept(link.getURL());

            // Each alias is looked up in the backend's contentRedirects, and the browser intent
            // must open the page stored there.
            Intent browser = nextStarted();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(StandInBackend.state().getAsJsonObject("contentRedirects").get(link.getURL()).getAsString(), browser.getDataString());
        }
    }

    @Test
    public void aPasswordResetIsRequestedAndTheFormCloses() {
        LauncherActivity launcher = forgotForm();

        android.widget.EditText email = launcher.findViewById(R.id.emailField);
        // The address is padded with spaces, and the backend records it without them, so the form
        // trims input before sending.
        email.setText(" " + AppHost.EMAIL + " ");
        launcher.findViewById(R.id.sendButton).performClick();

        // A successful request shows an appcompat AlertDialog. The test polls for it and then
        // checks the backend recorded the trimmed e-mail.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(AppHost.EMAIL, StandInBackend.state().getAsJsonArray("passwordResets").get(0).getAsJsonObject().get("email").getAsString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog closes the form, leaving the login form in the launcher container.
        waitFor(() -> launcher.getSupportFragmentManager().findFragmentById(R.id.launcherContainer) instanceof LauncherLoginFragment);
    }

    @Test
    public void leavingTheFormWhileTheResetRunsDoesNotCrashWhenItAnswers() {
        LauncherActivity launcher = forgotForm();
        android.widget.EditText email = launcher.findViewById(R.id.emailField);
        View spinner = launcher.findViewById(R.id.forgotSpinner);
        // the answer comes through a coroutine, whose exception goes to the thread's handler
        List<Throwable> crashes = new ArrayList<>();
        // The thread's handler is saved and restored in finally, so the handler that collects
        // crashes is never left in place for other tests.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            email.setText(AppHost.EMAIL);
            launcher.findViewById(R.id.sendButton).performClick();
            // Back is pressed while the reset request is still running, so its answer arrives
            // after the form has gone.
            launcher.onBackPressed();
            // The spinner being hidden shows that the answer was handled.
            waitFor(() -> spinner.getVisibility() == View.GONE);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), crashes);
        // Leaving the form did not cancel the request: the backend recorded exactly one reset.
        assertEquals(1, StandInBackend.state().getAsJsonArray("passwordResets").size());
    }

    @Test
    public void anUnknownAddressGetsTheServersReasonOnTheField() {
        LauncherActivity launcher = forgotForm();

        android.widget.EditText email = launcher.findViewById(R.id.emailField);
        email.setText("nobody@harbour.example");
        // An address the backend does not know is rejected by the server.
        launcher.findViewById(R.id.sendButton).performClick();

        waitFor(() -> email.getError() != null);
        // The server's reason is shown on the e-mail field, and no reset is recorded.
        assertEquals("No account uses this e-mail address.", email.getError().toString());
        assertEquals(0, StandInBackend.state().getAsJsonArray("passwordResets").size());
    }
}
