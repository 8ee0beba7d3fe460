/*
 * Ties the form content URI to FormEntity: the inherited EntityStore methods read rows from that
 * URI, and mapCursor builds each row into a FormEntity.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.store.EntityStore;
import contracts.FormContract;
import entity.BaseEntity;
import entity.FormEntity;

/**
 * The store of the form table.
 */
public class FlaggedCache extends EntityStore {

    public FlaggedCache(Context context) {
        super(context);
    }

    @Override
    public BaseEntity mapCursor(Cursor cursor) {
        return new FormEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return FormContract.CONTENT_URI;
    }
}
