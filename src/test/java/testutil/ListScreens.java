package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.function.BooleanSupplier;

import app.theme.ThemeManager;

/**
 * The list screens of the main screen as the tests drive them: hosted in a plain activity, rows put
 * in through the provider, background loads and writes waited for on the main looper.
 */
public final class ListScreens {

    public static final String AUTHORITY = "com.ixtadex.incontrol.klepierre.provider";

    /** The signed-in account the screens ask syncs for, and the theme colours loaded at start. */
    public static Account signIn(Context context) {
        ThemeManager.INSTANCE.getColors(context);
        // the analytics the application hands out at start
        if (services.AppServices.tracker == null) {
            services.AppServices.tracker = new tracking.AnalyticsTracker();
        }
        ThemeManager.INSTANCE.account = new Account("inspector@example.com", "com.ixtadex.incontrol.klepierre.account");
        return ThemeManager.INSTANCE.account;
    }

    public static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "screen").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the condition holds (loaders and store tasks run on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        AppHost.waitFor(what, condition);
    }

    /**
     * A click as the user makes it. Butter Knife's listener takes one click per frame and re-enables
     * itself through a handler made once on the first test's main looper, which later Robolectric
     * tests no longer run; so each click starts from a new frame.
     */
    public static void click(View view) {
        nextFrame();
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        // and the frame after it, so a later test's plain click is not swallowed either
        nextFrame();
    }

    private static void nextFrame() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the list out so its rows exist as views. */
    public static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** A one-row cursor of the given column/value pairs, as the entities read their rows. */
    public static android.database.Cursor row(String... pairs) {
        String[] columns = new String[pairs.length / 2];
        Object[] values = new Object[pairs.length / 2];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = pairs[2 * i];
            values[i] = pairs[2 * i + 1];
        }
        android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
        cursor.addRow(values);
        cursor.moveToFirst();
        return cursor;
    }

    public static Uri insert(Context context, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Long) {
                values.put((String) pairs[i], (Long) value);
            } else if (value instanceof Integer) {
                values.put((String) pairs[i], (Integer) value);
            } else {
                values.put((String) pairs[i], (String) value);
            }
        }
        return context.getContentResolver().insert(IncontrolContentProvider.uri(table), values);
    }

    /**
     * The provider tells its observers through its base uri, which on a device reaches the lists'
     * cursors (registered on the table uris below it); Robolectric only tells observers of that uri
     * itself or above, so the tests pass the change on to the table the list reads.
     */
    public static void changed(Context context, String table) {
        context.getContentResolver().notifyChange(IncontrolContentProvider.uri(table), null);
    }

    /** The extras of the last sync the screens asked for, or null when none was asked. */
    public static Bundle lastSync(Account account) {
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, AUTHORITY);
        return status == null || status.syncRequests == 0 ? null : status.syncExtras;
    }
}
