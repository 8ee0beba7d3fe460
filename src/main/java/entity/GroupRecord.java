/*
 * Links the user userId to the group groupId as one row of group_relations.
 */
package entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import tables.GroupRelationsTable;

/**
 * A row of the group_relations table: the user userId is a member of the group groupId.
 */
public class GroupRecord extends BaseEntity {

    public String groupId;
    public String userId;

    public GroupRecord(String groupId, String userId) {
        // The no-argument base constructor gives the relation a fresh random identifier and no
        // update date, so it reports isStale until a date is set.
        super();
        this.groupId = groupId;
        this.userId = userId;
    }

    public GroupRecord(Cursor cursor) {
        super(cursor);
        // The identifier, deleted flag and update date come from the default columns read by
        // super(cursor).
        this.groupId = getString(cursor, "group_id");
        this.userId = getString(cursor, "user_id");
    }

    @Override
    public Uri getUri() {
        return GroupRelationsTable.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("group_id", groupId);
        values.put("user_id", userId);
        return values;
    }
}
