/*
 * Holds only a notification's identifier and version, built from the server's meta list, a stored
 * NotificationCursorItem or a provider row. Equality requires both to match, so a stored
 * notification whose version changed no longer equals the server's entry.
 */
package entity;

import android.database.Cursor;
import android.net.Uri;

import app.provider.NotificationContract;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationMetaModel;

import model.NotificationCursorItem;

/**
 * A notification known by its identifier and version only. Two metas are equal when both match.
 */
public class NotificationMetaEntity extends BaseEntity {

    public long version;

    public NotificationMetaEntity(NotificationMetaModel model) {
        super(model.getId());
        this.version = model.getVersion();
    }

    public NotificationMetaEntity(NotificationCursorItem notification) {
        super(notification.id);
        this.version = notification.version;
    }

    public NotificationMetaEntity(Cursor cursor) {
        super(cursor);
        // getLong reads a missing or null version column as 0.
        this.version = getLong(cursor, "version");
    }

    @Override
    public Uri getUri() {
        return NotificationContract.CONTENT_URI;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals has already checked that the classes match, so this cast cannot fail.
        return super.equals(o) && version == ((NotificationMetaEntity) o).version;
    }
}
