/*
 * Converts a group between the server model, a provider cursor and ContentValues. Only version and
 * name are stored here, and members and loaded are filled only from a server model.
 */
package entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.provider.GroupContract;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;

import org.joda.time.DateTime;

import java.util.ArrayList;

import java.util.List;

/**
 * A row of the groups table. members holds the identifiers of the group's users once they are
 * loaded (they are stored in group_relations).
 */
public class GroupEntity extends BaseEntity {

    public long version;
    public String name;
    public List<String> members;
    public boolean loaded;

    /** A group known only by its identifier and version. */
    public GroupEntity(GroupMetaEntity meta) {
        super(meta.id);
        this.version = meta.version;
    }

    public GroupEntity(GroupModel model) {
        super(model.getId());
        this.version = model.getVersion();
        this.name = model.getName();
        // A model without a user list leaves members null rather than empty.
        if (model.getUsers() != null) {
            this.members = new ArrayList<>();
            for (UserModel user : model.getUsers()) {
                this.members.add(user.getId());
            }
        }
        this.loaded = true;
        // The version number is used as epoch milliseconds for the update date; the meta
        // constructor sets no date, so that group is stale.
        this.dateLastUpdated = new DateTime(model.getVersion());
    }

    public GroupEntity(Cursor cursor) {
        super(cursor);
        this.version = getLong(cursor, "version");
        // members and loaded stay null and false here, since the table row holds neither.
        this.name = getString(cursor, "name");
    }

    @Override
    public Uri getUri() {
        return GroupContract.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("version", version);
        values.put("name", name);
        return values;
    }
}
