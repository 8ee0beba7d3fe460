package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A database left by an older version of the app is brought to the current schema by the
 * registered migration steps when the open helper opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Test
    public void oldDatabaseIsUpgradedByTheMigrationSteps() {
        Context context = RuntimeEnvironment.getApplication();
        // The application's start-up has already made the current database; this test starts from an old one.
        context.deleteDatabase(AppDatabaseHelper.DATABASE_NAME);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(AppDatabaseHelper.DATABASE_NAME), null);
        // version 24: documents have no client_state yet
        old.execSQL("CREATE TABLE document (_id INTEGER PRIMARY KEY AUTOINCREMENT, unique_identifier TEXT, "
                + "deleted TEXT NOT NULL DEFAULT '0', date_last_updated TEXT, name TEXT, form_name TEXT, form_id TEXT, "
                + "pdf_unique_identifier TEXT, share TEXT, download_required INTEGER NOT NULL DEFAULT 0, last_viewed INTEGER)");
        old.execSQL("INSERT INTO document (unique_identifier, date_last_updated, name) VALUES ('d1', '2024-05-01T10:00:00.000Z', 'Report')");
        old.setVersion(24);
        old.close();

        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();

        assertEquals(AppDatabaseHelper.DATABASE_VERSION, db.getVersion());
        try (Cursor row = db.rawQuery("SELECT client_state, date_last_updated, name FROM document WHERE unique_identifier = ?", new String[] {"d1"})) {
            assertTrue(row.moveToFirst());
            // client_state added with its default for the stored rows
            assertEquals(0, row.getInt(0));
            // the timestamp fix moved the update time back by one millisecond
            assertEquals("2024-05-01T09:59:59.999Z", row.getString(1));
            assertEquals("Report", row.getString(2));
        }
    }
}
