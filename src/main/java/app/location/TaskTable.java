/*
 * Holds the tasks table's content URI for resolver queries; the private constructor blocks
 * instances.
 */
package app.location;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The tasks table.
 */
public final class TaskTable {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("tasks");

    private TaskTable() {
    }
}
