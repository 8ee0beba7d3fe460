package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.location.TaskTable;
import app.sql.condition.NotCondition;
import app.store.EntityStore;
import collection.EntityList;
import content.querybuilder.QueryStep;
import entity.BaseEntity;
import entity.StatusRecord;

/**
 * The store of the tasks table.
 */
public class StatusCache extends EntityStore {

    public StatusCache(Context context) {
        super(context);
    }

    /** The tasks dated from..until (epoch milliseconds), deleted ones only when asked. */
    public EntityList<StatusRecord> queryDateRange(boolean includeDeleted, long from, long until) {
        return readDateRange(includeDeleted, from, until);
    }

    /** The tasks with changes not yet sent: sync state other than 3. */
    public EntityList<StatusRecord> queryActive() {
        QueryStep state = SelectBuilder.buildSelect(21).fromUri(getContentUri()).appendSpace("sync_state");
        return readAll(query(new NotCondition(state).value("3").build()));
    }

    @Override
    public BaseEntity mapCursor(Cursor cursor) {
        return new StatusRecord(cursor);
    }

    @Override
    public Uri getContentUri() {
        return TaskTable.CONTENT_URI;
    }
}
