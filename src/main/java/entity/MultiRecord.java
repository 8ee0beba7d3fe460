/*
 * Records when the last full sync finished, as the single kind of row of the last_updated table.
 */
package entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import contract.LastUpdatedTable;

import org.joda.time.DateTime;

/**
 * The row of the last_updated table: when the last full sync finished.
 */
public class MultiRecord extends BaseEntity {

    public DateTime syncTime;

    public MultiRecord(DateTime syncTime) {
        super();
        this.syncTime = syncTime;
        // The sync time also serves as the update date, so isNewerThan compares these records by
        // sync time.
        this.dateLastUpdated = syncTime;
    }

    public MultiRecord(Cursor cursor) {
        super(cursor);
        this.syncTime = getDate(cursor, "sync_time");
    }

    @Override
    public Uri getUri() {
        return LastUpdatedTable.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        // sync_time is stored as epoch milliseconds. getDate reads an integer column back as UTC
        // millis, so the value round-trips.
        values.put("sync_time", millis(syncTime));
        return values;
    }
}
