/*
 * Holds one user row both ways: it is built from a server UserModel when account data arrives, or
 * from a Cursor row of the user table, and it is written back through toContentValues to the uri
 * that getUri returns. The column names read in the Cursor constructor and those written in
 * toContentValues must stay the same for a stored row to read back whole.
 */
package model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;

import contract.UserContract;
import entity.BaseEntity;

import org.joda.time.DateTime;

/**
 * The row of the user table: the signed-in user. email is also the name the user signs in with;
 * avatar is the uuid of the profile picture.
 */
public class TokenResponse extends BaseEntity {

    public String name;
    public String firstName;
    public String lastName;
    public String email;
    public String mobile;
    public String avatar;
    public DateTime lastLogin;

    public TokenResponse(UserModel model) {
        super(model.getId());
        this.name = model.getName();
        this.firstName = model.getFirstName();
        this.lastName = model.getLastName();
        this.email = model.getEmail();
        this.mobile = model.getMobile();
        // With no picture, avatar stays null; otherwise the picture's blob id is kept.
        this.avatar = model.getPicture() == null ? null : model.getPicture().getBlobId();
        this.lastLogin = model.getLastLogin() == null ? null : DateTime.parse(model.getLastLogin());
        // When the server sends no update time, the row counts as updated now.
        this.dateLastUpdated = model.getUserUpdated() == null ? DateTime.now() : DateTime.parse(model.getUserUpdated());
    }

    public TokenResponse(Cursor cursor) {
        super(cursor);
        this.name = getString(cursor, "name");
        this.firstName = getString(cursor, "first_name");
        this.lastName = getString(cursor, "last_name");
        this.email = getString(cursor, "email");
        this.mobile = getString(cursor, "mobile");
        this.avatar = getString(cursor, "avatar");
        this.lastLogin = getDate(cursor, "last_login");
    }

    @Override
    public Uri getUri() {
        return UserContract.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("name", name);
        values.put("first_name", firstName);
        values.put("last_name", lastName);
        values.put("email", email);
        values.put("mobile", mobile);
        values.put("avatar", avatar);
        // Stored through millis and read back by getDate from the same last_login column.
        values.put("last_login", millis(lastLogin));
        return values;
    }
}
