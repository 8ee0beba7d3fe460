package app.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.ixtadex.inspect4all.common.service.synchronize.SyncAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the syncs requested with ContentResolver.requestSync as the system would: Robolectric only
 * records a request (ShadowContentResolver keeps the count and the last extras per account and
 * authority), so each pending one is handed to the app's SyncAdapter.onPerformSync here. Requests
 * with other extras are kept apart by {@link Requests} (robolectric.properties installs it), as the
 * system keeps them: two syncs asked for in a row (the case save asks 27, then 31) both run.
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
                List<Bundle> requested = Requests.take(account, status.syncRequests);
                if (requested.isEmpty()) {
                    requested.add(status.syncExtras == null ? new Bundle() : status.syncExtras);
                }
                status.syncRequests = 0;
                status.syncExtras = null;
                for (Bundle extras : requested) {
                    new SyncAdapter(context.getApplicationContext(), true)
                            .onPerformSync(account, extras, AUTHORITY, null, new SyncResult());
                    ran++;
                }
                pending = true;
            }
        }
        return ran;
    }

    /** Records each sync request of the app's authority with its own extras. */
    @Implements(ContentResolver.class)
    public static class Requests extends ShadowContentResolver {
        private static final List<Object[]> requests = new ArrayList<>();

        @Implementation
        protected static void requestSync(Account account, String authority, Bundle extras) {
            ShadowContentResolver.requestSync(account, authority, extras);
            synchronized (requests) {
                requests.add(new Object[] {account, authority, extras});
            }
        }

        /** The extras of the account's last count requests, once each (the system merges equal ones). */
        static List<Bundle> take(Account account, int count) {
            Map<String, Bundle> taken = new LinkedHashMap<>();
            synchronized (requests) {
                List<Object[]> mine = new ArrayList<>();
                for (Object[] request : requests) {
                    if (account.equals(request[0]) && AUTHORITY.equals(request[1])) {
                        mine.add(request);
                    }
                }
                requests.removeAll(mine);
                for (Object[] request : mine.subList(Math.max(0, mine.size() - count), mine.size())) {
                    taken.put(String.valueOf(request[2]), (Bundle) request[2]);
                }
            }
            return new ArrayList<>(taken.values());
        }

        @Resetter
        public static void reset() {
            ShadowContentResolver.reset();
            synchronized (requests) {
                requests.clear();
            }
        }
    }
}
