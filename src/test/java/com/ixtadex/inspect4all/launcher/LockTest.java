/*
 * Robolectric tests of the lock screen, LockedFragment, which LauncherActivity shows for an
 * account whose session has ended. lockedSession() signs in and then overwrites the auth token
 * with "invalid_token". Launching the launcher then leads to the lock screen, which opens a
 * ThemedDialog notice by itself. lockScreen() and dialog() wait for those two to appear, and
 * several tests dismiss the notice and wait for it to go before looking for the next dialog.
 * Results are read from the next started activity, the login status AccountUtils reports, and the
 * state of StandInBackend set up by the backend rule.
 */
package com.ixtadex.inspect4all.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static testutil.AppHost.app;
import static testutil.AppHost.launch;
import static testutil.AppHost.nextStarted;
import static testutil.AppHost.waitFor;

import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.TextView;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;
import com.ixtadex.inspect4all.launcher.activity.SetupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.json.AccountUtils;
import app.launcher.LockedFragment;
import app.sync.SyncRunner;
import app.theme.ThemeManager;
import contract.DraftTable;
import stub.StandInBackend;
import testutil.AppHost;
import testutil.ListScreens;

/** The lock screen of a session the server ended (A9): sign in again, or sign out warned of unsent drafts (A12). */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * AppHost.backend() provides the StandInBackend whose state the tests read and change.
     */
    @Rule
    public final TestRule backend = AppHost.backend();

    /** Signed in, the token marked as the app marks a session the server ended. */
    private static void lockedSession() {
        AppHost.signIn();
        // Replaces the account's auth token with "invalid_token", the value the code comment says
        // marks a session the server ended.
        AccountManager.get(app()).setAuthToken(ThemeManager.INSTANCE.account, AppHost.ACCOUNT_TYPE, "invalid_token");
    }

    private static LockedFragment lockScreen(LauncherActivity launcher) {
        // The launcher picks its fragment after start-up, so the test polls until it is a
        // LockedFragment.
        waitFor(() -> launcher.currentFragment instanceof LockedFragment);
        return (LockedFragment) launcher.currentFragment;
    }

    private static ThemedDialog dialog(LockedFragment screen) {
        // The dialog is found by its fragment tag "ThemedDialog" in the lock screen's parent
        // fragment manager, once it has been added.
        waitFor(() -> screen.getParentFragmentManager().findFragmentByTag("ThemedDialog") != null);
        return (ThemedDialog) screen.getParentFragmentManager().findFragmentByTag("ThemedDialog");
    }

    @Test
    public void theEndedSessionIsExplainedAndSigningInAgainGoesOn() {
        lockedSession();
        // The lock screen shows the signed-in e-mail address, and the notice about the ended
        // session opens by itself.
        LockedFragment screen = lockScreen(launch(LauncherActivity.class, LauncherActivity.createIntent(app())));
        assertEquals(AppHost.EMAIL, screen.lockedEmail.getText().toString());
        ThemedDialog notice = dialog(screen);
        // The notice's negative button opens the help page in the browser, and the positive button
        // then closes the notice.
        ListScreens.click(notice.negative);
        assertEquals("https://www.example.com/help/revoked-session", nextStarted().getDataString());
        ListScreens.click(notice.positive);

        // Signing in with an empty password only puts the required-password error on the field.
        screen.signInButton.performClick();
        assertEquals(app().getString(R.string.error_login_password_required), screen.passwordField.getError().toString());
        screen.passwordField.setText(AppHost.PASSWORD);
        screen.signInButton.performClick();

        assertEquals(SetupActivity.class.getName(), nextStarted().getComponent().getClassName());
        // With the right password the setup activity starts and the login status becomes 1.
        assertEquals(1, AccountUtils.getLoginStatus(app()));
    }

    /** Signing in again ends the account's other session: closing that notice with back goes on as well. */
    @Test
    public void closingTheRevokedSessionNoticeWithBackGoesOn() {
        lockedSession();
        // Removing multipleDeviceSessions from the first endpoint's features makes the sign-in end
        // the account's other session, so the revoked-session notice appears after it.
        StandInBackend.state().getAsJsonArray("endpoints").get(0).getAsJsonObject().getAsJsonObject("features").remove("multipleDeviceSessions");
        LockedFragment screen = lockScreen(launch(LauncherActivity.class, LauncherActivity.createIntent(app())));
        // The lock notice is dismissed, and the test waits until it is gone so that the next
        // dialog() call finds the revoked-session notice, not this one.
        dialog(screen).dismiss();
        waitFor(() -> screen.getParentFragmentManager().findFragmentByTag("ThemedDialog") == null);
        screen.passwordField.setText(AppHost.PASSWORD);
        screen.signInButton.performClick();

        // Cancelling the dialog is what the back button does, and the setup activity still starts
        // after it.
        dialog(screen).getDialog().cancel();
        assertEquals(SetupActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * The stand-in ends the session of the main screen: the next sync from the drawer locks the account and
     * opens the lock screen, and signing in again there goes on through the setup to the main screen.
     */
    @Test
    public void aSessionTheServerEndsLeadsFromTheNextSyncToTheLockScreen() {
        AppHost.signInAndSync();
        MainActivity main = AppHost.openMain();
        // Removes this device's session token from StandInBackend's state while holding the state
        // object's monitor, so the next sync request carries a token the backend no longer knows.
        synchronized (StandInBackend.state()) {
            StandInBackend.state().getAsJsonObject("sessions").remove(AppHost.token());
        }
        main.findViewById(R.id.main_drawer_toolbar_drawer_synchronize).performClick();
        // The drawer's sync button only queues the sync, and runPending runs it here.
        SyncRunner.runPending(app());

        Intent launcher = nextStarted();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        // The failed sync starts the launcher and leaves the login status at 4.
        assertEquals(4, AccountUtils.getLoginStatus(app()));
        LockedFragment screen = lockScreen(launch(LauncherActivity.class, launcher));
        dialog(screen).dismiss();
        screen.passwordField.setText(AppHost.PASSWORD);
        screen.signInButton.performClick();

        // The setup activity is launched from the intent the sign-in started, and its queued sync
        // is run. That sync is what starts the main screen.
        launch(SetupActivity.class, nextStarted());
        SyncRunner.runPending(app());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signingOutWarnsOfUnsentDraftsAndClearsTheAccount() {
        lockedSession();
        ContentValues draft = new ContentValues();
        draft.put("unique_identifier", "d-1");
        draft.put("name", "Unsent");
        draft.put("status", 1);
        // Inserts one draft with status 1 through the content provider, the unsent draft that
        // should trigger the warning on sign-out.
        app().getContentResolver().insert(DraftTable.CONTENT_URI, draft);
        LockedFragment screen = lockScreen(launch(LauncherActivity.class, LauncherActivity.createIntent(app())));
        dialog(screen).dismiss();
        // The test waits for the lock notice to go, so the dialog found next is the sign-out
        // warning.
        waitFor(() -> screen.getParentFragmentManager().findFragmentByTag("ThemedDialog") == null);

        screen.signOutButton.performClick();
        ThemedDialog warning = dialog(screen);
        // With one unsent draft, the warning uses the single-draft text.
        assertEquals(app().getString(R.string.warning_draft_sync_single), ((TextView) warning.text).getText().toString());
        ListScreens.click(warning.positive);

        Intent launcher = nextStarted();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        // Confirming the sign-out restarts the launcher, sets the login status to 7, removes the
        // user profile and clears the account held by ThemeManager.
        assertEquals(7, AccountUtils.getLoginStatus(app()));
        assertFalse(AccountUtils.hasUserProfile(app()));
        assertNull(ThemeManager.INSTANCE.account);
    }
}
