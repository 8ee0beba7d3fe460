package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixtadex.inspect4all.installed.main.MainActivity;

import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.async.task.LoginTask;
import app.sync.SyncRunner;
import app.theme.ThemeManager;
import stub.StandInBackend;
import contract.OrganizationContract;
import syncstate.CacheManager;

/**
 * The device side of the launcher and main screen tests: the stand-in backend as the app's API base, activities
 * started as Android starts them, and the main looper run while background tasks answer on it.
 */
public final class AppHost {
    public static final String EMAIL = "inspector@example.com";
    public static final String PASSWORD = "inspect123";
    public static final String ACCOUNT_TYPE = "com.ixtadex.incontrol.klepierre.account";

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in; the process-wide state of an earlier test is dropped as a new process would. */
    public static void startBackend() {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        System.setProperty("inspect4all.api.base", StandInBackend.start());
        ThemeManager.INSTANCE.account = null;
        CacheManager.clear();
        FileProviders.reset();
        // The default event bus hands main-thread messages to a handler of the test that made it,
        // which Robolectric may have cleared with a message still waiting (the bus then waits forever).
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void stopBackend() {
        StandInBackend.stop();
        System.clearProperty("inspect4all.api.base");
        ThemeManager.INSTANCE.account = null;
    }

    /** The stand-in around each test: {@code @Rule public final TestRule backend = AppHost.backend();}. */
    public static TestRule backend() {
        return around(AppHost::startBackend);
    }

    /** The stand-in around each test, signed in and synced before it ({@link #signInAndSync()}). */
    public static TestRule signedInAndSynced() {
        return around(AppHost::signInAndSync);
    }

    /** The stand-in around each test, on a device already signed in ({@link #sessionAccount()}), its colours loaded. */
    public static TestRule session() {
        return around(() -> {
            startBackend();
            ThemeManager.INSTANCE.initColors(app());
            sessionAccount();
        });
    }

    private static TestRule around(Runnable start) {
        return new ExternalResource() {
            @Override
            protected void before() {
                start.run();
            }

            @Override
            protected void after() {
                stopBackend();
            }
        };
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor("the condition", condition);
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app starts. */
    public static Intent nextStarted() {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The seeded inspector signed in as the app does it (account, token, user and organization rows). */
    public static void signIn() {
        boolean[] done = {false};
        new LoginTask(app(), EMAIL, PASSWORD, (success, error, token, email, password, settings, revoked) -> done[0] = true).execute();
        waitFor(() -> done[0]);
    }

    /** A device already signed in: the seeded inspector's account holds the stand-in's session token. */
    public static Account sessionAccount() {
        Account account = new Account(EMAIL, ACCOUNT_TYPE);
        AccountManager.get(app()).addAccountExplicitly(account, null, null);
        AccountManager.get(app()).setAuthToken(account, ACCOUNT_TYPE, "stand-in-session-token");
        ThemeManager.INSTANCE.account = account;
        return account;
    }

    public static String token() {
        Account account = ThemeManager.INSTANCE.account;
        return account == null ? null : AccountManager.get(app()).peekAuthToken(account, ACCOUNT_TYPE);
    }

    /** Signed in against the stand-in, with the first sync (type 2) run as SetupActivity asks for it. */
    public static void signInAndSync() {
        startBackend();
        signIn();
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("sync_type", 2);
        android.content.ContentResolver.requestSync(ThemeManager.INSTANCE.account, SyncRunner.AUTHORITY, extras);
        SyncRunner.runPending(app());
    }

    /**
     * The main screen of the signed-in, synced account: the endpoint stored as the launcher activity
     * stores it at the first start, then MainActivity with the sync its start asks for run.
     */
    public static MainActivity openMain() {
        Intent start = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        try {
            Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start)
                    .setup().windowFocusChanged(true);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        nextStarted();
        // the synced organization row: Robolectric tells only the provider's base uri of it
        app().getContentResolver().notifyChange(OrganizationContract.CONTENT_URI, null);
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        SyncRunner.runPending(app());
        waitFor(() -> main.formFragment.adapter.getItemCount() > 0);
        return main;
    }
}
