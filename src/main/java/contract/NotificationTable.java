package contract;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The expanded_notification view: each notification with the name and icon of its form.
 */
public final class NotificationTable {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("expanded_notification");

    private NotificationTable() {
    }
}
