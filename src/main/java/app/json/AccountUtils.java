/*
 * Sets up and tears down the signed-in user's local state. createStorageDirs makes five folders
 * under the app's files directory. clearDatabase empties the listed tables and the file stores.
 * logOut calls clearDatabase, tells the server when online, cancels sync, removes the account and
 * can restart the launcher. showLogoutDialog asks for confirmation, and its positive button
 * reaches logOut through LogoutConfirmCallback. getLoginStatus reads the shared
 * ThemeManager.INSTANCE account and local rows to pick the next login step as a code from 1 to 7.
 */
package app.json;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.NetworkState;
import androidx.fragment.app.FragmentManager;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import app.account.AccountHelper;
import app.async.task.LogoutTask;
import app.cache.FileDao;
import app.cache.UserDao;
import app.cache.VariantDao;
import app.theme.ThemeManager;

import syncstate.CacheManager;
import model.DocumentCursor;
import model.TokenResponse;
import model.TokenResponse;
import storage.AppFileStore;
import storage.AssetLoader;
import storage.CloudStorage;
import storage.PdfStorage;
import app.storage.AssetStorage;
import storage.DraftJsonStorage;
import app.database.AppDatabaseHelper;

import java.io.File;

public final class AccountUtils {

    /**
     * Create required storage directories
     */
    public static void createStorageDirs(Context context) {
        // Each of the five blocks reuses dstDir and dstDirFile for one folder under getFilesDir().
        // The exists check leaves folders that are already there untouched, and mkdirs also
        // creates any missing parents.
        String dstDir = "assets";
        File dstDirFile = new File(context.getFilesDir(), dstDir);
        if (!dstDirFile.exists()) {
            dstDirFile.mkdirs();
        }
        dstDir = "json";
        dstDirFile = new File(context.getFilesDir(), dstDir);
        if (!dstDirFile.exists()) {
            dstDirFile.mkdirs();
        }
        dstDir = "html";
        dstDirFile = new File(context.getFilesDir(), dstDir);
        if (!dstDirFile.exists()) {
            dstDirFile.mkdirs();
        }
        dstDir = "image";
        dstDirFile = new File(context.getFilesDir(), dstDir);
        if (!dstDirFile.exists()) {
            dstDirFile.mkdirs();
        }
        dstDir = "pdf";
        dstDirFile = new File(context.getFilesDir(), dstDir);
        if (!dstDirFile.exists()) {
            dstDirFile.mkdirs();
        }
    }

    /**
     * Empties each listed table, closes the helper, clears the file-backed stores and resets theme
     * state. After it, no table rows, stored files or organization remain locally.
     */
    public static void clearDatabase(Context context) {
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null whereClause makes delete remove every row of the table rather than a filtered
        // subset.
        db.delete("assets", null, null);
        db.delete("colors", null, null);
        db.delete("draft", null, null);
        db.delete("document", null, null);
        db.delete("form", null, null);
        db.delete("form_version", null, null);
        db.delete("last_updated", null, null);
        db.delete("organization", null, null);
        db.delete("user", null, null);
        db.delete("document_share", null, null);
        db.delete("document_copy", null, null);
        db.delete("tasks", null, null);
        db.delete("notifications", null, null);
        db.delete("cases", null, null);
        db.delete("case_notes", null, null);
        db.delete("groups", null, null);
        db.delete("group_relations", null, null);
        db.delete("group_members", null, null);
        db.delete("files", null, null);
        db.delete("file_relations", null, null);

        Log.d("Database", "Cleared all tables");
        dbHelper.close();

        new AssetStorage(context).clear();

        new AppFileStore(context).clear();

        new DraftJsonStorage(context).clear();

        new AssetLoader(context).clear();

        new CloudStorage(context).clear();

        new PdfStorage(context).clear();

        // initColors runs after the colors table has been emptied, and org is set to null so the
        // shared theme state holds no organization.
        ThemeManager.INSTANCE.initColors(context);
        ThemeManager.INSTANCE.org = null;
    }

    /**
     * Calls reset rather than clear, and on five stores only. Unlike clearDatabase, it leaves
     * AppFileStore and the database tables untouched.
     */
    public static void resetStores(Context context) {
        new AssetStorage(context).reset();

        new DraftJsonStorage(context).reset();

        new AssetLoader(context).reset();

        new CloudStorage(context).reset();

        new PdfStorage(context).reset();
    }

    /**
     * True only when the first active UserDao row exists and has a non-null name. getLoginStatus
     * makes this its last check before reporting completion.
     */
    public static boolean hasUserProfile(Context context) {
        TokenResponse user = (TokenResponse) new UserDao(context, 0).findFirstActive();
        return user != null && user.name != null;
    }

    /**
     * Log out user
     */
    public static void logOut(final Context context, boolean notify) {
        // Clear all cached data
        clearDatabase(context);

        // The database is already cleared here, but the account comes from ThemeManager.INSTANCE,
        // which clearDatabase does not touch, so the token can still be read below.
        AccountHelper accountHelper = new AccountHelper(context, null);
        Account account = ThemeManager.INSTANCE.account;

        // If possible, tell the server that we're logging out
        if (new NetworkState(context).isConnected() && account != null) {
            // peekAuthToken returns the cached token without prompting the user. It may be null,
            // and LogoutTask receives it as is.
            String token = accountHelper.accountStore.accountManager
                    .peekAuthToken(account, "com.ixtadex.incontrol.klepierre.account");
            new LogoutTask(context, token).execute();
        }

        // Stop sync
        if (account != null) {
            // Cancelling sync needs an account, so this step is skipped when there is none.
            ContentResolver.cancelSync(account, "com.ixtadex.incontrol.klepierre.provider");
        }

        // Remove account
        accountHelper.logout(ThemeManager.INSTANCE.account);

        // Restart app
        if (notify) {
            // The launcher starts in a new task and is kept out of recents. FLAG_ACTIVITY_NEW_TASK
            // is required because context may not be an Activity.
            Intent intentMainLauncher = new Intent(context, LauncherActivity.class);
            intentMainLauncher.setAction(LauncherActivity.class.getName());
            intentMainLauncher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intentMainLauncher);
        }

        // The in-memory cache is cleared last, after the account is removed and any restart is
        // requested.
        CacheManager.clear();
    }

    public static void showLogoutDialog(Context context, FragmentManager fragmentManager, int totalCount) {
        if (totalCount < 0) {
            return;
        } else if (totalCount == 0) {
            final ThemedDialog themedDialog = new ThemedDialog();
            Bundle arguments = new Bundle();
            arguments.putInt("title", R.string.generic_action_log_out);
            arguments.putInt("message", R.string.generic_confirm_sure);
            // DismissCallback.INSTANCE only dismisses the dialog, so answering No leaves the user
            // signed in.
            DismissCallback cancelCallback = DismissCallback.INSTANCE;
            arguments.putInt("negative", R.string.generic_response_no);
            themedDialog.negativeListener = cancelCallback;
            LogoutConfirmCallback callback = new LogoutConfirmCallback(context, 0);
            arguments.putInt("positive", R.string.generic_response_yes);
            themedDialog.positiveListener = callback;
            themedDialog.setArguments(arguments);
            themedDialog.show(fragmentManager, "ThemedDialog");
        } else {
            final Context _context = context;
            final String message;
            if (totalCount == 1) {
                message = context.getString(R.string.warning_draft_sync_single);
            } else {
                message = context.getString(R.string.warning_draft_sync_multiple)
                        .replace("@x", Integer.toString(totalCount));
            }

            final ThemedDialog themedDialog = new ThemedDialog();
            Bundle arguments = new Bundle();
            arguments.putInt("title", R.string.generic_action_log_out);
            // message_text carries a finished string instead of a resource id because the count
            // has already been put into it.
            arguments.putString("message_text", message);
            ConfirmDialogCallback cancelCallback = ConfirmDialogCallback.LOGOUT_DRAFTS_CANCEL;
            arguments.putInt("negative", R.string.generic_response_cancel);
            themedDialog.negativeListener = cancelCallback;
            LogoutConfirmCallback callback2 = new LogoutConfirmCallback(_context, 1);
            arguments.putInt("positive", R.string.generic_action_log_out);
            themedDialog.positiveListener = callback2;
            themedDialog.setArguments(arguments);
            themedDialog.show(fragmentManager, "ThemedDialog");
        }
    }

    /*
        Determine the user's current login status
     */

    public static int getLoginStatus(Context context) {
        AccountHelper accountHelper = new AccountHelper(context, null);

        // Codes are local constants, so callers must compare against the raw numbers 1 to 7.
        final int LOGIN_COMPLETE = 1;
        final int LOGIN_OPEN_PROFILE = 2;
        final int LOGIN_OPEN_SETUP_ASSET = 3;
        final int LOGIN_FAIL = 4;
        final int LOGIN_TOKEN_GRANT = 5;
        final int LOGIN_OPEN_INTERNAL_LOGIN = 6;
        final int LOGIN_OPEN_SIGN_IN = 7;

        Account account = ThemeManager.INSTANCE.account;
        // The checks run in a fixed order and the first one that fails decides the result. For
        // example, an account with an active VariantDao row but no cached token returns 5, even if
        // the profile is also missing.
        if (account == null) {
            return LOGIN_OPEN_SIGN_IN;
        }

        // The row is read only to test whether it exists. Without one, the internal login (6) is
        // chosen.
        TokenResponse tokenResponse = (TokenResponse) new VariantDao(context, 1).findFirstActive();
        if (tokenResponse == null) {
            return LOGIN_OPEN_INTERNAL_LOGIN;
        }

        String token = accountHelper.accountStore.accountManager
                .peekAuthToken(account, "com.ixtadex.incontrol.klepierre.account");
        if (token == null) {
            return LOGIN_TOKEN_GRANT;
        }

        // The exact string invalid_token marks a rejected token and gives 4. Any other non-null
        // token moves on to the next checks.
        if (token.equals("invalid_token")) {
            return LOGIN_FAIL;
        }

        DocumentCursor cursor = (DocumentCursor) new FileDao(context, 2).findFirstActive();
        // A null cursor passes on to the profile check. Only a non-null cursor that is empty
        // selects asset setup (3).
        if (cursor != null && cursor.isEmpty()) {
            return LOGIN_OPEN_SETUP_ASSET;
        }

        if (!AccountUtils.hasUserProfile(context)) {
            return LOGIN_OPEN_PROFILE;
        }

        return LOGIN_COMPLETE;
    }
}
