package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.store.EntityStore;
import entity.BaseEntity;
import entity.GroupRecord;
import tables.GroupRelationsTable;

/**
 * The store of the group_relations table.
 */
public class GroupCache extends EntityStore {

    public GroupCache(Context context) {
        super(context);
    }

    /** Removes the group's user relations, before they are stored anew. */
    public int refreshGroup(String groupId) {
        return deleteRows(getContentUri(), "group_id = ?", new String[]{groupId});
    }

    @Override
    public BaseEntity mapCursor(Cursor cursor) {
        return new GroupRecord(cursor);
    }

    @Override
    public Uri getContentUri() {
        return GroupRelationsTable.CONTENT_URI;
    }
}
