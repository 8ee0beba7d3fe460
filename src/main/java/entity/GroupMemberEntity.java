/*
 * Carries a group member between the server model, a provider cursor and the ContentValues written
 * to the group_members table. The model constructor fills every field. The meta constructor sets
 * only the identifier and version and leaves the update date null, so isStale reports such a
 * member as replaceable. The cursor constructor and toContentValues use the same five extra
 * columns.
 */
package entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import provider.GroupMemberUris;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberModel;

import org.joda.time.DateTime;

/**
 * A row of the group_members table: a user of the organization.
 */
public class GroupMemberEntity extends BaseEntity {

    public long version;
    public String userId;
    public String firstName;
    public String lastName;
    public String name;

    /** A member known only by its identifier and version. */
    public GroupMemberEntity(GroupMemberMetaEntity meta) {
        super(meta.id);
        this.version = meta.version;
    }

    public GroupMemberEntity(GroupMemberModel model) {
        super(model.getId());
        this.version = model.getVersion();
        // userId is taken from the model's id, so for a member from the server user_id holds the
        // same value as unique_identifier.
        this.userId = model.getId();
        this.firstName = model.getFirstName();
        this.lastName = model.getLastName();
        this.name = model.getName();
        // The server version is read as epoch milliseconds and becomes the update date, so
        // isNewerThan compares members by version; for example, version 1000 is newer than 900.
        this.dateLastUpdated = new DateTime(model.getVersion());
    }

    public GroupMemberEntity(Cursor cursor) {
        super(cursor);
        // getLong returns 0 when the version column is missing from the projection or is null.
        this.version = getLong(cursor, "version");
        this.userId = getString(cursor, "user_id");
        this.firstName = getString(cursor, "first_name");
        this.lastName = getString(cursor, "last_name");
        this.name = getString(cursor, "name");
    }

    @Override
    public Uri getUri() {
        return GroupMemberUris.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("version", version);
        values.put("user_id", userId);
        values.put("first_name", firstName);
        values.put("last_name", lastName);
        values.put("name", name);
        return values;
    }
}
