package contract;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The expanded_task view: each task with the name and icon of its form.
 */
public final class TaskQueryFilter {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("expanded_task");

    private TaskQueryFilter() {
    }
}
