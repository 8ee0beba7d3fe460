/*
 * Robolectric tests of the setup screen shown after sign-in. They cover the first sync it
 * requests, the progress text it shows as CacheManager reports sync steps, how it reacts when the
 * network drops, and logging out when the user leaves it. Every test starts signed in through
 * AppHost.signIn, so an account and a session token exist before SetupActivity is launched. Where
 * a screen moves on, the test reads the next started intent instead of running the screen that
 * follows.
 */
package com.ixtadex.inspect4all.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testutil.AppHost.app;
import static testutil.AppHost.launch;
import static testutil.AppHost.nextStarted;
import static testutil.AppHost.waitFor;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;
import com.ixtadex.inspect4all.launcher.activity.SetupActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import app.json.AccountUtils;
import app.theme.ThemeManager;
import stub.StandInBackend;
import sync.SyncEvent;
import sync.SyncState;
import syncstate.CacheManager;
import testutil.AppHost;
import testutil.ListScreens;

/** The initial sync (A11) and logging out from it (A12). */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    /**
     * ShadowContentResolver keys sync status by account and authority, so this value has to match
     * the authority the setup requests its sync under.
     */
    private static final String AUTHORITY = "com.ixtadex.incontrol.klepierre.provider";

    /**
     * Runs the backend around each test. The session and login state checked at the end of the
     * logout test are read back from StandInBackend.state().
     */
    @Rule
    public final TestRule backend = AppHost.backend();

    @Before
    public void signedIn() {
        // The setup requests its sync for ThemeManager.INSTANCE.account, so the account must exist
        // before any launch.
        AppHost.signIn();
    }

    @Test
    public void theSetupSyncShowsItsProgressThenOpensTheMainScreen() {
        SetupActivity setup = launch(SetupActivity.class, new Intent(app(), SetupActivity.class).putExtra("deeplinked", true));
        // The status is read right after launch without idling the looper, so the sync request is
        // expected to be made while the activity starts.
        ShadowContentResolver.Status sync = ShadowContentResolver.getStatus(ThemeManager.INSTANCE.account, AUTHORITY);
        assertEquals(2, sync.syncExtras.getInt("sync_type"));

        // The sync adapter reports each step through CacheManager.
        SyncEvent started = new SyncEvent();
        // USER is done and FORMS is in progress, so the label should name the forms step, the one
        // still running.
        started.states.put(SyncEvent.SyncThreadType.USER, SyncState.DONE);
        started.states.put(SyncEvent.SyncThreadType.FORMS, SyncState.PROGRESS);
        CacheManager.setState(started);
        TextView step = setup.findViewById(R.id.setupCurrentProgressText);
        // The label is compared with the resource string, so the check does not depend on the text
        // in any one language.
        waitFor(() -> app().getString(R.string.view_setup_progress_synctype_forms).equals(step.getText().toString()));

        // Marking FORMS done and then finishing the sync is the sequence that makes the setup open
        // the main screen.
        CacheManager.setState(SyncEvent.SyncThreadType.FORMS, SyncState.DONE);
        CacheManager.finish();
        Intent home = nextStarted();
        assertEquals("com.ixtadex.inspect4all.installed.main.MainActivity", home.getComponent().getClassName());
    }

    @Test
    public void aConnectionLostDuringTheSetupHidesItsProgress() {
        SetupActivity setup = launch(SetupActivity.class, new Intent(app(), SetupActivity.class));
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION reproduces a lost
        // connection. Idling the main looper for a second lets the receiver and any delayed UI
        // update run before the bar is checked.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, setup.findViewById(R.id.setupProgressBar).getVisibility());
    }

    @Test
    public void leavingTheSetupLogsOutOnTheServerAndHere() {
        // The token is captured before leaving, so the test can later check that this exact
        // session was removed on the server.
        String session = AppHost.token();
        SetupActivity setup = launch(SetupActivity.class, new Intent(app(), SetupActivity.class));
        // Back asks for confirmation in a ThemedDialog. The test waits for that fragment, then
        // clicks its positive button to confirm.
        setup.onBackPressed();
        waitFor(() -> setup.getSupportFragmentManager().findFragmentByTag("ThemedDialog") != null);
        ListScreens.click(((ThemedDialog) setup.getSupportFragmentManager().findFragmentByTag("ThemedDialog")).positive);

        assertEquals(LauncherActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The server side is checked by the session key disappearing from the backend's sessions
        // object. This is awaited because the launcher has already started by then.
        waitFor(() -> !StandInBackend.state().getAsJsonObject("sessions").has(session));
        // On the device, the login status is 7, the stored user profile is gone and the theme
        // manager holds no account.
        assertEquals(7, AccountUtils.getLoginStatus(app()));
        assertFalse(AccountUtils.hasUserProfile(app()));
        assertNull(ThemeManager.INSTANCE.account);
    }
}
