package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

/**
 * A database left by an older version of the app is brought to the current schema by the
 * registered migration steps when the open helper opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    private static TreeSet<String> columns(SQLiteDatabase db, String table) {
        TreeSet<String> columns = new TreeSet<>();
        try (Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (info.moveToNext()) {
                columns.add(info.getString(1) + " " + info.getString(2));
            }
        }
        return columns;
    }

    @Test
    public void version17DatabaseIsUpgradedByTheMigrationSteps() {
        Context context = RuntimeEnvironment.getApplication();
        // The application's start-up has already made the current database; this test starts from an old one.
        context.deleteDatabase(AppDatabaseHelper.DATABASE_NAME);
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        new AppDatabaseHelper(context).onCreate(fresh);

        // version 17: no cases, groups, files or notifications yet; organizations still have mode_free
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(AppDatabaseHelper.DATABASE_NAME), null);
        String defaults = "_id INTEGER PRIMARY KEY AUTOINCREMENT, unique_identifier TEXT, deleted TEXT NOT NULL DEFAULT '0', "
                + "date_last_updated TEXT, ";
        old.execSQL("CREATE TABLE assets (" + defaults + "sync_time INTEGER)");
        old.execSQL("CREATE TABLE colors (" + defaults + "color_1 TEXT)");
        old.execSQL("CREATE TABLE document (" + defaults + "name TEXT, form_name TEXT, pdf_unique_identifier TEXT, share TEXT, "
                + "download_required INTEGER NOT NULL DEFAULT 0, last_viewed INTEGER)");
        old.execSQL("CREATE TABLE organization (" + defaults + "type TEXT, mode_free INTEGER)");
        old.execSQL("CREATE TABLE user (" + defaults + "name TEXT)");
        old.execSQL("INSERT INTO document (unique_identifier, date_last_updated, name) VALUES ('d1', '2024-05-01T10:00:00.000Z', 'Report')");
        old.execSQL("INSERT INTO organization (unique_identifier, type, mode_free) VALUES ('o1', 'business', 1)");
        old.setVersion(17);
        old.close();

        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();

        assertEquals(AppDatabaseHelper.DATABASE_VERSION, db.getVersion());
        // the tables the steps create are the ones a new install gets
        for (String table : new String[] {"notifications", "cases", "case_notes", "groups", "group_relations",
                "group_members", "files", "file_relations"}) {
            assertEquals(table, columns(fresh, table), columns(db, table));
        }
        // columns added by the steps
        assertTrue(columns(db, "user").contains("last_login TEXT"));
        assertTrue(columns(db, "organization").contains("rights_cases INTEGER"));
        assertTrue(columns(db, "assets").contains("assets_version TEXT"));
        assertTrue(columns(db, "colors").contains("color_yellow TEXT"));
        // step 22 rebuilt organization without mode_free and kept its rows
        assertFalse(columns(db, "organization").contains("mode_free INTEGER"));
        try (Cursor row = db.rawQuery("SELECT type FROM organization WHERE unique_identifier = 'o1'", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("business", row.getString(0));
        }
        try (Cursor row = db.rawQuery("SELECT client_state, form_id, date_last_updated FROM document WHERE unique_identifier = 'd1'", null)) {
            assertTrue(row.moveToFirst());
            assertEquals(0, row.getInt(0));
            assertTrue(row.isNull(1));
            // the timestamp fix moved the update time back by one millisecond
            assertEquals("2024-05-01T09:59:59.999Z", row.getString(2));
        }
    }
}
