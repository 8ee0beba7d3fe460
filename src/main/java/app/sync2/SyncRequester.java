package app.sync2;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import app.theme.ThemeManager;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;

/**
 * Asks the sync adapter of the signed-in account for one kind of sync.
 */
public class SyncRequester {

    public final Context context;

    public SyncRequester(Context context) {
        this.context = context;
    }

    /**
     * A forced, expedited sync of the given type; the adapter reads the type from the "sync_type"
     * extra as its ordinal.
     */
    public void sync(SyncType type) {
        Bundle extras = new Bundle();
        extras.putInt("sync_type", type.ordinal());
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(ThemeManager.INSTANCE.account, IncontrolContentProvider.AUTHORITY, extras);
    }
}
