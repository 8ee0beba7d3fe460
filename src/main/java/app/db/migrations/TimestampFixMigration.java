/*
 * Collects each row's identifier and timestamp into a map first, then updates each row by its
 * identifier, so all reads finish before any write. The whole pass commits or rolls back as one
 * transaction.
 */
package app.db.migrations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import database.Migration;
import services.AppServices;
import tracking.AnalyticsTracker;

/**
 * Moves the date_last_updated value of every stored document back by one millisecond.
 * Failures are reported to the tracker and the transaction is rolled back.
 */
public class TimestampFixMigration implements Migration {

	@Override
	public void onDowngrade(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
		Cursor c = null;
		db.beginTransaction();

		try {
			c = db.query(
					"document",
					new String[] { "date_last_updated", "unique_identifier"},
					"",
					new String[]{},
					"",
					"",
					""
			);

			// Keyed by unique_identifier; if two rows share one, the later row's date wins and the
			// single update below touches both rows.
			Map<String, String> dates = new HashMap<>();
			while (c.moveToNext()) {
				String uuid = c.getString(c.getColumnIndex("unique_identifier"));
				String date = c.getString(c.getColumnIndex("date_last_updated"));
				dates.put(uuid, date);
			}

			for (Map.Entry<String, String> entry : dates.entrySet()) {
				// A value that does not match this pattern throws, goes to the catch, and skips
				// setTransactionSuccessful.
				DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parseDateTime(entry.getValue());

				ContentValues cv = new ContentValues();
				// Example: a stored time ending in .500 is written back ending in .499; at a
				// second boundary, .000 becomes .999 of the previous second.
				cv.put("date_last_updated", dt.minusMillis(1).toString());

				db.update(
						"document",
						cv,
						"unique_identifier = ?",
						new String[]{entry.getKey()}
				);
			}
			// Reached only if every row was updated without an exception; otherwise endTransaction
			// in finally rolls back every update made so far.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			((AnalyticsTracker) AppServices.getTracker()).report(e);
		} finally {
			db.endTransaction();
			if (c != null) {
				c.close();
			}
		}
	}
}
