package tables;

import android.net.Uri;

import app.db.migration.ColumnDef;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The group_relations table: the users of each group.
 */
public final class GroupRelationsTable {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("group_relations");

    /** The columns after the default ones, as the migrations create them. */
    public static final ColumnDef[] COLUMNS = {
            new ColumnDef("group_id", "TEXT", null, null),
            new ColumnDef("user_id", "TEXT", null, null),
    };

    private GroupRelationsTable() {
    }
}
