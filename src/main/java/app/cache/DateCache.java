package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.provider.NotificationContract;
import app.store.EntityStore;
import collection.EntityList;
import entity.BaseEntity;
import model.NotificationCursorItem;

/**
 * The store of the notifications table.
 */
public class DateCache extends EntityStore {

    public DateCache(Context context) {
        super(context);
    }

    /** The notifications dated from..until (epoch milliseconds), deleted ones only when asked. */
    public EntityList<NotificationCursorItem> queryDateRange(boolean includeDeleted, long from, long until) {
        return readDateRange(includeDeleted, from, until);
    }

    @Override
    public BaseEntity mapCursor(Cursor cursor) {
        return new NotificationCursorItem(cursor);
    }

    @Override
    public Uri getContentUri() {
        return NotificationContract.CONTENT_URI;
    }
}
