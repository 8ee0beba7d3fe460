package entity;

import android.database.Cursor;
import android.net.Uri;

import app.provider.CaseUris;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseMetaModel;

/**
 * A case known by its identifier and version only, as the server lists them and as read from the
 * unique_identifier and version columns. Two metas are equal when both match.
 */
public class CaseMetaEntity extends BaseEntity {

    public long version;

    public CaseMetaEntity(CaseMetaModel model) {
        super(model.getId());
        this.version = model.getVersion();
    }

    public CaseMetaEntity(Cursor cursor) {
        super(cursor);
        this.version = getLong(cursor, "version");
    }

    @Override
    public Uri getUri() {
        return CaseUris.CONTENT_URI;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && version == ((CaseMetaEntity) o).version;
    }
}
