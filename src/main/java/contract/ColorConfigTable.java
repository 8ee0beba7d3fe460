package contract;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The colors table: the organization's theme colors.
 */
public final class ColorConfigTable {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("colors");

    private ColorConfigTable() {
    }
}
