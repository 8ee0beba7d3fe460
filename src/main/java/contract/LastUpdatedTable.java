package contract;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The last_updated table: the time of the last full sync.
 */
public final class LastUpdatedTable {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("last_updated");

    private LastUpdatedTable() {
    }
}
