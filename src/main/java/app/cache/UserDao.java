/*
 * Ties the user content URI to TokenResponse: the inherited EntityStore methods read rows from
 * that URI, and mapCursor builds each row into a TokenResponse object.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.store.EntityStore;
import contract.UserContract;
import entity.BaseEntity;
import model.TokenResponse;

/**
 * The store of the user table; mode 0 is the only one used.
 */
public class UserDao extends EntityStore {

    public final int mode;

    public UserDao(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public BaseEntity mapCursor(Cursor cursor) {
        return new TokenResponse(cursor);
    }

    @Override
    public Uri getContentUri() {
        return UserContract.CONTENT_URI;
    }
}
