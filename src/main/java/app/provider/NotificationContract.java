/*
 * Holds the content URI of the provider's notifications table as a constant; the private
 * constructor allows no instances.
 */
package app.provider;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The notifications table.
 */
public final class NotificationContract {

    /**
     * Built once, when the class is first loaded, by IncontrolContentProvider.uri.
     */
    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("notifications");

    private NotificationContract() {
    }
}
