/*
 * Ties the groups content URI to GroupEntity: the inherited EntityStore methods read rows from
 * that URI, and mapCursor builds each row into a GroupEntity.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.provider.GroupContract;
import app.store.EntityStore;
import entity.BaseEntity;
import entity.GroupEntity;

/**
 * The store of the groups table.
 */
public class ListCache extends EntityStore {

    public ListCache(Context context) {
        super(context);
    }

    @Override
    public BaseEntity mapCursor(Cursor cursor) {
        return new GroupEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return GroupContract.CONTENT_URI;
    }
}
