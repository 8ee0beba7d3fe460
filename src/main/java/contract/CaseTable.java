/*
 * Holds the content URI and the extra column definitions of the case_notes table, for provider
 * queries and for schema migrations.
 */
package contract;

import android.net.Uri;

import app.db.migration.ColumnDef;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The case_notes table.
 */
public final class CaseTable {

    /**
     * Resolved once, when the class loads, through the provider's uri helper.
     */
    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("case_notes");

    /** The columns after the default ones, as the migrations create them. */
    public static final ColumnDef[] COLUMNS = {
            new ColumnDef("case_uuid", "TEXT", null, null),
            new ColumnDef("text", "TEXT", null, null),
            new ColumnDef("user_id", "TEXT", null, null),
            new ColumnDef("created", "INTEGER", null, null),
            new ColumnDef("deadline", "INTEGER", null, null),
            new ColumnDef("is_synced", "INTEGER", null, null),
    };

    /**
     * Private so that the class only carries constants and is never instantiated.
     */
    private CaseTable() {
    }
}
