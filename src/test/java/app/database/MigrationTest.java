/*
 * Builds databases in the shape older app versions left them and lets AppDatabaseHelper upgrade
 * them, comparing the result with the schema a fresh install gets from onCreate. The helpers
 * columns and rows turn a table's columns or a query's rows into comparable values. version17
 * replaces the app's database file with a hand-written older schema and two rows. The tests either
 * close that file at a set version and reopen it through the helper, or run single migration steps
 * and a KeyNode rebuild directly. They then check added and removed columns, kept row values and
 * the views.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

import app.cache.MultiCache;
import app.db.migration.ForeignKey;
import app.db.migration.KeyNode;
import app.db.migration.SchemaChanges;
import app.db.migration.TempTableMigration;
import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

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

    private final Context context = RuntimeEnvironment.getApplication();

    /** The schema a new install gets. */
    private SQLiteDatabase fresh() {
        // An in-memory database, so the baseline schema never touches the file that the helper
        // later upgrades.
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        new AppDatabaseHelper(context).onCreate(fresh);
        return fresh;
    }

    /** A database as version 17 left it, in place of the one the application's start-up has made. */
    private SQLiteDatabase version17() {
        // Without the delete, openOrCreateDatabase would open the file that start-up already made
        // in the current schema, instead of creating the old one.
        context.deleteDatabase(AppDatabaseHelper.DATABASE_NAME);
        // version 17: no cases, groups, files or notifications yet; organizations still have mode_free
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(AppDatabaseHelper.DATABASE_NAME), null);
        // Leading columns that every old table shares.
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
        return old;
    }

    @Test
    public void version17DatabaseIsUpgradedByTheMigrationSteps() {
        SQLiteDatabase fresh = fresh();
        SQLiteDatabase old = version17();
        // The version is stored in the file and the database is closed, so getWritableDatabase
        // below opens the same file, finds 17 below DATABASE_VERSION and runs the upgrade from
        // there.
        old.setVersion(17);
        old.close();

        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();

        assertEquals(AppDatabaseHelper.DATABASE_VERSION, db.getVersion());
        // the tables the steps create are the ones a new install gets
        for (String table : new String[] {"notifications", "cases", "case_notes", "groups", "group_relations",
                "group_members", "files", "file_relations"}) {
            // The table name is the failure message. Sets are compared, so a migrated table may
            // list its columns in a different order than a fresh one.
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
            // The added columns read 0 and null on a row that existed before the upgrade.
            assertEquals(0, row.getInt(0));
            assertTrue(row.isNull(1));
            // the timestamp fix moved the update time back by one millisecond
            assertEquals("2024-05-01T09:59:59.999Z", row.getString(2));
        }
    }

    /** A version-19 install made form_id in front of pdf_unique_identifier: step 20 moves it behind, type and value kept. */
    @Test
    public void formIdInFrontOfThePdfColumnIsMovedBehindIt() {
        SQLiteDatabase old = version17();
        // Only step 18 is run by hand. document is then recreated with form_id ahead of
        // pdf_unique_identifier and one row, which together with version 19 below gives the layout
        // the helper upgrades from.
        AppDatabaseHelper.migration(18).onUpgrade(old);
        old.execSQL("DROP TABLE document");
        old.execSQL("CREATE TABLE document (_id INTEGER PRIMARY KEY AUTOINCREMENT, unique_identifier TEXT, deleted TEXT NOT NULL DEFAULT '0', "
                + "date_last_updated TEXT, name TEXT, form_name TEXT, form_id TEXT, pdf_unique_identifier TEXT, share TEXT, "
                + "download_required INTEGER NOT NULL DEFAULT 0, last_viewed INTEGER)");
        old.execSQL("INSERT INTO document (unique_identifier, date_last_updated, name, form_id) VALUES ('d1', '2024-05-01T10:00:00.000Z', 'Report', 'f1')");
        old.setVersion(19);
        old.close();

        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();

        assertEquals(AppDatabaseHelper.DATABASE_VERSION, db.getVersion());
        assertTrue(columns(db, "document").contains("form_id TEXT"));
        try (Cursor row = db.rawQuery("SELECT * FROM document WHERE unique_identifier = 'd1'", null)) {
            assertTrue(row.moveToFirst());
            // SELECT * returns columns in table order, so comparing indexes checks the position of
            // form_id, not just that it exists.
            assertTrue(row.getColumnIndex("form_id") > row.getColumnIndex("pdf_unique_identifier"));
            assertEquals("f1", row.getString(row.getColumnIndex("form_id")));
        }
    }

    /** A rebuild that drops a column and declares a foreign key on another one still runs. */
    @Test
    public void aColumnIsDroppedBesideAForeignKeyOnAnotherColumn() {
        SQLiteDatabase old = version17();
        // A KeyNode over a TempTableMigration of organization without mode_free. The override adds
        // a ForeignKey with only its column name, type, set before the rebuild runs on the old
        // database.
        new KeyNode(new TempTableMigration("organization"), "mode_free") {
            @Override
            public SchemaChanges apply(SchemaChanges changes) {
                ForeignKey key = new ForeignKey();
                key.columnName = "type";
                super.apply(changes).foreignKeys.add(key);
                return changes;
            }
        }.execute(old);

        // The column is gone, and the row's type survived the rebuild.
        assertFalse(columns(old, "organization").contains("mode_free INTEGER"));
        try (Cursor row = old.rawQuery("SELECT type FROM organization WHERE unique_identifier = 'o1'", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("business", row.getString(0));
        }
    }

    @Test
    public void theCasesOpenAfterAVersion20DatabaseIsUpgraded() {
        SQLiteDatabase fresh = fresh();
        SQLiteDatabase old = version17();
        // Steps 18 to 20 run directly and the version is set to 20, so opening the file later runs
        // only the steps after it.
        for (int version = 18; version <= 20; version++) {
            AppDatabaseHelper.migration(version).onUpgrade(old);
        }
        old.setVersion(20);
        old.close();

        // the app started after the update: its provider opens the database, and the case list reads it
        Robolectric.setupContentProvider(IncontrolContentProvider.class, IncontrolContentProvider.AUTHORITY);
        ContentValues crack = new ContentValues();
        crack.put("unique_identifier", "c1");
        crack.put("name", "Crack in wall");
        context.getContentResolver().insert(IncontrolContentProvider.uri("cases"), crack);
        // MultiCache reads the case back as the case list would.
        assertEquals("Crack in wall", new MultiCache(context, 1).getCases(false).get(0).name);
        String views = "SELECT name, sql FROM sqlite_master WHERE type = 'view' ORDER BY name";
        // Every view must match a fresh install's by name and SQL text, listed in name order.
        assertEquals(rows(fresh, views), rows(new AppDatabaseHelper(context).getReadableDatabase(), views));
    }

    /**
     * Renders each row's first two columns as "first: second" on a line of its own.
     */
    private static String rows(SQLiteDatabase db, String sql) {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(0)).append(": ").append(cursor.getString(1)).append('\n');
            }
        }
        return rows.toString();
    }
}
