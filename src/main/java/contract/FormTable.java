package contract;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The assets table: the installed version of the mobile assets.
 */
public final class FormTable {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("assets");

    private FormTable() {
    }
}
