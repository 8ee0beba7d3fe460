/*
 * Ties the group members content URI to GroupMemberEntity: the inherited EntityStore methods read
 * rows from that URI, and mapCursor builds each row into a GroupMemberEntity.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.store.EntityStore;
import entity.BaseEntity;
import entity.GroupMemberEntity;
import provider.GroupMemberUris;

/**
 * The store of the group_members table.
 */
public class OptionCache extends EntityStore {

    public OptionCache(Context context) {
        super(context);
    }

    @Override
    public BaseEntity mapCursor(Cursor cursor) {
        return new GroupMemberEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return GroupMemberUris.CONTENT_URI;
    }
}
