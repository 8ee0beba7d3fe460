/*
 * Ties the files content URI to AttachedImage, so lookups through the inherited store methods,
 * such as findByIdentifier, return AttachedImage objects.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.provider.FileUris;
import app.store.EntityStore;
import entity.BaseEntity;
import model.AttachedImage;

/**
 * The store of the files table.
 */
public class ItemCache extends EntityStore {

    public ItemCache(Context context) {
        super(context);
    }

    @Override
    public BaseEntity mapCursor(Cursor cursor) {
        return new AttachedImage(cursor);
    }

    @Override
    public Uri getContentUri() {
        return FileUris.CONTENT_URI;
    }
}
