/*
 * Robolectric tests of the user settings dialog opened from the main screen drawer's profile row:
 * what it shows, the links it starts, and the logout flow. open() reuses the host activity when a
 * test has already set one, taps the profile row, and waits until the dialog has loaded its user,
 * settings and draft count. The logout tests insert unsynced drafts before opening, so the warning
 * must report them, also after the activity is paused, stopped, restarted and resumed.
 * confirmation() waits for the ThemedDialog that logout raises and for its text to be filled in.
 */
package com.ixtadex.inspect4all.installed.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.cache.DraftDao;
import app.cache.VariantDao;
import app.theme.ThemeManager;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.activity.LicensesActivity;
import com.ixtadex.inspect4all.installed.main.fragment.UserSettingsDialog;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import entity.FormEntity;
import model.Draft;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testutil.AppHost;

/**
 * The user's dialog, opened from the main screen drawer's profile row after sign-in and the first
 * sync.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {
    /**
     * Set either by the test, so that drafts can be inserted before the dialog loads, or lazily by
     * open(); MainActivity is assumed wherever the drawer is used.
     */
    private FragmentActivity host;
    private UserSettingsDialog dialog;

    @Rule
    public final TestRule backend = AppHost.signedInAndSynced();

    @Test
    public void showsTheUserAndOpensHelpSupportAccountDeletionAndLicences() {
        open();
        // the drawer shows the organization's logo in its header and the user's picture on this row
        android.widget.ImageView logo = host.findViewById(com.ixtadex.incontrol.klepierre.R.id.navheader_logo);
        // Both images are downloaded, so a BitmapDrawable shows that the logo and the profile
        // picture arrived.
        assertTrue(logo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(((MainActivity) host).navigationDrawerFragment.profile.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals("Iris Inspector", dialog.name.getText().toString());
        assertEquals("inspector@example.com", dialog.email.getText().toString());

        // the organization's manual is the help page
        assertEquals(View.VISIBLE, dialog.help.getVisibility());
        dialog.help.performClick();
        Intent manual = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, manual.getAction());
        assertEquals("application/pdf", manual.getType());

        // support and account deletion are links the server hands out (ContentRedirect)
        dialog.support.performClick();
        // The support and account deletion targets come from the server, so these values are
        // whatever the seeded backend hands out.
        assertEquals(Uri.parse("https://www.example.com/support"), AppHost.nextStarted().getData());
        dialog.getView().findViewById(com.ixtadex.incontrol.klepierre.R.id.user_settings_dialog_account_deletion).performClick();
        assertEquals(Uri.parse("https://www.example.com/account/delete"), AppHost.nextStarted().getData());

        dialog.getView().findViewById(com.ixtadex.incontrol.klepierre.R.id.user_settings_dialog_licences).performClick();
        assertEquals(LicensesActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutWarnsOfUnsyncedDraftsAndThenSignsOut() {
        // made after the start's sync
        host = AppHost.openMain();
        // Two drafts are saved straight to the cache, bypassing sync, so the warning must count
        // exactly 2.
        FormEntity form = (FormEntity) new VariantDao(AppHost.app(), 2).findByIdentifier("20000000-0000-4000-8000-000000000001");
        new DraftDao(AppHost.app()).insert(new Draft(form));
        new DraftDao(AppHost.app()).insert(new Draft(form));
        // open() runs after the inserts so the dialog's draft count includes them.
        open();

        dialog.logout.performClick();
        ThemedDialog warning = confirmation();
        assertEquals("2 drafts have not been synchronized yet. Logging out deletes them.", warning.text.getText().toString());

        warning.positive.performClick();
        // Logout clears the account asynchronously; only after it is gone is the launcher expected
        // to have been started.
        AppHost.waitFor(() -> ThemeManager.INSTANCE.account == null);
        assertEquals(LauncherActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void backFromAnotherAppLogoutStillWarnsOfUnsyncedDrafts() {
        AppHost.openMain();
        FormEntity form = (FormEntity) new VariantDao(AppHost.app(), 2).findByIdentifier("20000000-0000-4000-8000-000000000001");
        new DraftDao(AppHost.app()).insert(new Draft(form));
        new DraftDao(AppHost.app()).insert(new Draft(form));
        // A second MainActivity is built through a controller so the test can drive its lifecycle;
        // it becomes the host, and the dialog opens on it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        host = main.get();
        open();

        // away to another app and back: the dialog's loaders hand it the drafts they hold again
        main.pause().stop().restart().resume();
        dialog.logout.performClick();
        assertEquals("2 drafts have not been synchronized yet. Logging out deletes them.", confirmation().text.getText().toString());
    }

    @Test
    public void logoutWithEverythingSyncedOnlyAsksToConfirm() {
        open();
        dialog.logout.performClick();
        ThemedDialog confirm = confirmation();
        assertEquals("Are you sure?", confirm.text.getText().toString());

        // Cancelling only dismisses the confirmation; the account must stay signed in.
        confirm.negative.performClick();
        AppHost.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("ThemedDialog") == null);
        assertNotNull(ThemeManager.INSTANCE.account);
    }

    private void open() {
        if (host == null) {
            host = AppHost.openMain();
        }
        testutil.ListScreens.click(((MainActivity) host).navigationDrawerFragment.profile);
        AppHost.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("UserSettingsDialog") != null);
        dialog = (UserSettingsDialog) host.getSupportFragmentManager().findFragmentByTag("UserSettingsDialog");
        // A draft count of Integer.MIN_VALUE is treated as not loaded yet; clicking logout before
        // all three values are loaded could show the wrong confirmation.
        AppHost.waitFor(() -> dialog.user != null && dialog.settings != null && dialog.draftCount != Integer.MIN_VALUE);
    }

    private ThemedDialog confirmation() {
        AppHost.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("ThemedDialog") != null);
        ThemedDialog confirm = (ThemedDialog) host.getSupportFragmentManager().findFragmentByTag("ThemedDialog");
        // The dialog can be found before its text is set, so the helper also waits for non-empty
        // text.
        AppHost.waitFor(() -> confirm.text != null && confirm.text.getText().length() > 0);
        return confirm;
    }
}
