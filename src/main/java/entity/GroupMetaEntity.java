/*
 * Holds only a group's identifier and version, built from the server's meta list, a full
 * GroupEntity or a stored row. Two metas with the same id but different versions are unequal.
 */
package entity;

import android.database.Cursor;
import android.net.Uri;

import app.provider.GroupContract;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMetaModel;

/**
 * A group known by its identifier and version only. Two metas are equal when both match.
 */
public class GroupMetaEntity extends BaseEntity {

    public long version;

    public GroupMetaEntity(GroupMetaModel model) {
        super(model.getId());
        this.version = model.getVersion();
    }

    public GroupMetaEntity(GroupEntity group) {
        super(group.id);
        this.version = group.version;
    }

    public GroupMetaEntity(Cursor cursor) {
        super(cursor);
        this.version = getLong(cursor, "version");
    }

    @Override
    public Uri getUri() {
        return GroupContract.CONTENT_URI;
    }

    @Override
    public boolean equals(Object o) {
        // The inherited hashCode uses only the id, which stays consistent with equality: equal
        // metas always share an id.
        return super.equals(o) && version == ((GroupMetaEntity) o).version;
    }
}
