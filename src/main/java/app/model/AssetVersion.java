/*
 * Maps the assets row to and from a cursor and ContentValues; the base entity handles the shared
 * columns and this class adds the version and sync time.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import contract.FormTable;
import entity.BaseEntity;

import org.joda.time.DateTime;

/**
 * The row of the assets table: the version of the installed mobile assets and when it was
 * installed.
 */
public class AssetVersion extends BaseEntity {

    public String version;
    public DateTime syncTime;

    public AssetVersion(String version) {
        super();
        this.version = version;
        // Both fields take the same instant, so a new row's sync time equals its last-update time.
        this.syncTime = DateTime.now();
        this.dateLastUpdated = syncTime;
    }

    public AssetVersion(Cursor cursor) {
        super(cursor);
        this.version = getString(cursor, "assets_version");
        this.syncTime = getDate(cursor, "sync_time");
    }

    @Override
    public Uri getUri() {
        return FormTable.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        // Starts from the base values so that the shared columns are written along with the asset
        // columns.
        ContentValues values = super.toContentValues();
        values.put("assets_version", version);
        values.put("sync_time", millis(syncTime));
        return values;
    }
}
