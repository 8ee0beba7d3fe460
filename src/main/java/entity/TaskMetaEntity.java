/*
 * Holds only a task's identifier and version as a long, built from the server's meta list, a full
 * StatusRecord or a stored row. Equality requires both to match.
 */
package entity;

import android.database.Cursor;
import android.net.Uri;

import app.location.TaskTable;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskMetaModel;

/**
 * A task known by its identifier and version only. Two metas are equal when both match.
 */
public class TaskMetaEntity extends BaseEntity {

    public long version;

    public TaskMetaEntity(TaskMetaModel model) {
        super(model.getId());
        this.version = model.getVersion();
    }

    public TaskMetaEntity(StatusRecord task) {
        super(task.id);
        // A task without a version maps to 0, which is also what getLong yields for a null version
        // column.
        this.version = task.version == null ? 0L : task.version.getMillis();
    }

    public TaskMetaEntity(Cursor cursor) {
        super(cursor);
        this.version = getLong(cursor, "version");
    }

    @Override
    public Uri getUri() {
        return TaskTable.CONTENT_URI;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals has already checked that the classes match, so this cast cannot fail.
        return super.equals(o) && version == ((TaskMetaEntity) o).version;
    }
}
