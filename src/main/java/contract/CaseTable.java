package contract;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The case_notes table.
 */
public final class CaseTable {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("case_notes");

    private CaseTable() {
    }
}
