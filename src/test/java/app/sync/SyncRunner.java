package app.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.ixtadex.inspect4all.common.service.synchronize.SyncAdapter;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * Runs the syncs requested with ContentResolver.requestSync as the system would: Robolectric only
 * records a request (ShadowContentResolver keeps the count and the last extras per account and
 * authority), so each pending one is handed to the app's SyncAdapter.onPerformSync here.
 */
public final class SyncRunner {

    public static final String ACCOUNT_TYPE = "com.ixtadex.incontrol.klepierre.account";
    public static final String AUTHORITY = "com.ixtadex.incontrol.klepierre.provider";

    private SyncRunner() {
    }

    /** Runs every pending sync of the app's accounts; returns how many ran. */
    public static int runPending(Context context) {
        int ran = 0;
        boolean pending = true;
        while (pending) {
            pending = false;
            for (Account account : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)) {
                ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, AUTHORITY, true);
                if (status.syncRequests == 0) {
                    continue;
                }
                Bundle extras = status.syncExtras == null ? new Bundle() : status.syncExtras;
                status.syncRequests = 0;
                status.syncExtras = null;
                new SyncAdapter(context.getApplicationContext(), true)
                        .onPerformSync(account, extras, AUTHORITY, null, new SyncResult());
                ran++;
                pending = true;
            }
        }
        return ran;
    }
}
