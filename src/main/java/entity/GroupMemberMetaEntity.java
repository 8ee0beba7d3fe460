/*
 * Holds only a group member's identifier and version, built from the server's meta list, a full
 * member or a stored row, so both sides can be compared. Equality requires the version to match as
 * well as the id, so a member whose version changed no longer equals its stored counterpart.
 */
package entity;

import android.database.Cursor;
import android.net.Uri;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberMetaModel;

import provider.GroupMemberUris;

/**
 * A group member known by its identifier and version only. Two metas are equal when both match.
 */
public class GroupMemberMetaEntity extends BaseEntity {

    public long version;

    public GroupMemberMetaEntity(GroupMemberMetaModel model) {
        super(model.getId());
        this.version = model.getVersion();
    }

    public GroupMemberMetaEntity(GroupMemberEntity member) {
        super(member.id);
        this.version = member.version;
    }

    public GroupMemberMetaEntity(Cursor cursor) {
        super(cursor);
        this.version = getLong(cursor, "version");
    }

    @Override
    public Uri getUri() {
        return GroupMemberUris.CONTENT_URI;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals has already checked that the classes match, so this cast cannot fail.
        return super.equals(o) && version == ((GroupMemberMetaEntity) o).version;
    }
}
