package contract;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The expanded_draft view: each draft with the name and uuid of its form and the uuid of its form version.
 */
public final class DraftQueryFilter {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("expanded_draft");

    private DraftQueryFilter() {
    }
}
