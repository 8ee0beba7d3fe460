package tables;

import android.net.Uri;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

/**
 * The group_relations table: the users of each group.
 */
public final class GroupRelationsTable {

    public static final Uri CONTENT_URI = IncontrolContentProvider.uri("group_relations");

    private GroupRelationsTable() {
    }
}
