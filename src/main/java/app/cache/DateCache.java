package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.provider.NotificationContract;
import app.store.EntityStore;
import collection.EntityList;
import content.querybuilder.QueryStep;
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
        QueryStep date = SelectBuilder.buildSelect(21).fromUri(getContentUri());
        if (!includeDeleted) {
            date = date.appendSpace("deleted").equalTo("0").and().column("date");
        } else {
            date = date.appendSpace("date");
        }
        return readAll(query(date.between(from, until).build()));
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
