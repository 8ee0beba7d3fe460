/*
 * Each table's CREATE TABLE statement is assembled from a name and column pair in TABLES, with the
 * shared column list in front. The statements in VIEWS, which join those tables, run after them.
 * An upgrade runs one migration step per version in ascending order, then drops and recreates
 * every view from VIEWS so the views are built on the migrated tables. A downgrade runs the steps'
 * onDowngrade in descending order. isKnown and isView check a name against the same lists.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.migrations.ClientStateMigration;
import app.db.migrations.TimestampFixMigration;
import app.db.migrations.VersionedMigration;
import database.Migration;

/**
 * Opens the app's database and creates its schema: the 20 tables the entities are stored in and
 * the five views the list screens read. Every table starts with the default columns _id,
 * unique_identifier, deleted and date_last_updated.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The file name handed to SQLiteOpenHelper; with a different name the helper opens a separate
     * database file and creates it from scratch.
     */
    public static final String DATABASE_NAME = "incontrol.db";
    /**
     * The schema after the last migration step: steps 18 to 23 and the default step (24) of
     * VersionedMigration, then ClientStateMigration (25) and TimestampFixMigration (26).
     */
    public static final int DATABASE_VERSION = 26;

    /**
     * deleted is TEXT with the default '0', so filters compare it with the string '0', as the
     * views do.
     */
    private static final String DEFAULT_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, unique_identifier TEXT, "
            + "deleted TEXT NOT NULL DEFAULT '0', date_last_updated TEXT";

    /**
     * Each entry is {table name, its own columns}. onCreate turns {"groups", "version INTEGER,
     * name TEXT"} into CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT,
     * unique_identifier TEXT, deleted TEXT NOT NULL DEFAULT '0', date_last_updated TEXT, version
     * INTEGER, name TEXT). onCreate runs only for a new database, so a column added here also
     * needs a migration step for databases that already exist.
     */
    private static final String[][] TABLES = {
            {"assets", "assets_version TEXT, sync_time INTEGER"},
            {"colors", "color_1 TEXT, color_1a TEXT, color_1b TEXT, color_1c TEXT, color_2 TEXT, color_2a TEXT, "
                    + "color_2b TEXT, color_black TEXT, color_blue TEXT, color_body_background TEXT, color_body_text TEXT, "
                    + "color_border TEXT, color_border_light TEXT, color_form_index_error TEXT, color_gray TEXT, "
                    + "color_green TEXT, color_icon_app TEXT, color_left_menu_active TEXT, color_logout_user TEXT, "
                    + "color_orange TEXT, color_overlay_header_background TEXT, color_overlay_user_top_background TEXT, "
                    + "color_purple TEXT, color_purple_dark TEXT, color_red TEXT, color_white TEXT, color_yellow TEXT"},
            {"draft", "name TEXT, custom_name INTEGER, status INTEGER, locked INTEGER, active_form_version_uuid TEXT, "
                    + "taskid TEXT, json TEXT, share TEXT, email TEXT, message TEXT, cover_id TEXT, has_custom_cover INTEGER, "
                    + "settings TEXT, type TEXT, date_created TEXT"},
            {"document", "name TEXT, form_name TEXT, form_id TEXT, pdf_unique_identifier TEXT, share TEXT, "
                    + "download_required INTEGER NOT NULL DEFAULT 0, client_state INTEGER, last_viewed INTEGER"},
            {"form", "name TEXT, icon INTEGER, active_form_version_uuid TEXT, default_cover TEXT, has_cover INTEGER, "
                    + "deletable INTEGER, hide_new_draft INTEGER, hidden INTEGER, is_new INTEGER, "
                    + "type TEXT, template_id TEXT"},
            {"form_version", "form_uuid TEXT, edit_path TEXT, final_path TEXT"},
            {"last_updated", "sync_time INTEGER"},
            {"organization", "type TEXT, payment_plan_expired_after TEXT, rights_cases INTEGER, "
                    + "rights_notifications INTEGER, rights_tasks INTEGER, rights_draft_share INTEGER, rights_docx INTEGER, "
                    + "colors_id TEXT, logo_id TEXT, manual_id TEXT"},
            {"user", "name TEXT, first_name TEXT, last_name TEXT, email TEXT, mobile TEXT, avatar TEXT, last_login INTEGER"},
            {"document_share", "document_id TEXT, email TEXT, message TEXT, allow_edit INTEGER, notify_by_email INTEGER"},
            {"document_copy", "document_id TEXT"},
            {"tasks", "version INTEGER, name TEXT, description TEXT, date INTEGER, opened INTEGER, closed INTEGER, "
                    + "finished INTEGER, organization_task INTEGER, document_id TEXT, form_id TEXT, draft_import TEXT, "
                    + "reminder_before INTEGER, reminder_after INTEGER, sync_state INTEGER"},
            {"notifications", "version INTEGER, title TEXT, description TEXT, date INTEGER, state TEXT, form_id TEXT, "
                    + "document_id TEXT, organization INTEGER"},
            {"cases", "version INTEGER, name TEXT, description TEXT, status TEXT, priority TEXT, deadline INTEGER, "
                    + "created INTEGER, closed INTEGER, number INTEGER, organization_case INTEGER, has_document_snippet INTEGER, "
                    + "origin_document_id TEXT, reporter_id TEXT, assignee_id TEXT, group_id TEXT, user_id TEXT, "
                    + "changes_state INTEGER"},
            {"case_notes", "case_uuid TEXT, text TEXT, user_id TEXT, created INTEGER, deadline INTEGER, is_synced INTEGER"},
            {"groups", "version INTEGER, name TEXT"},
            {"group_relations", "group_id TEXT, user_id TEXT"},
            {"group_members", "version INTEGER, user_id TEXT, first_name TEXT, last_name TEXT, name TEXT"},
            {"files", "extension TEXT, status INTEGER"},
            {"file_relations", "file_id TEXT, case_id TEXT, type INTEGER, category TEXT, downloaded INTEGER"},
    };

    /**
     * The views are created in array order, and expanded_form reads expanded_draft, so it has to
     * stay after it. Each LEFT JOIN keeps the main row when the referenced row is missing, with
     * null names. In expanded_case the deleted = '0' tests sit in the ON clauses, so a deleted
     * group or member yields a null name rather than dropping the case. Names here must match
     * VIEW_NAMES, which onUpgrade drops.
     */
    private static final String[] VIEWS = {
            "CREATE VIEW expanded_draft AS SELECT draft.*, form.name AS form_name, form.unique_identifier AS form_uuid, "
                    + "form_version.unique_identifier AS remote_id FROM draft "
                    + "LEFT JOIN form_version ON form_version.unique_identifier = draft.active_form_version_uuid "
                    + "LEFT JOIN form ON form.unique_identifier = form_version.form_uuid",
            "CREATE VIEW expanded_task AS SELECT tasks.*, form.name AS form_name, form.icon AS form_type FROM tasks "
                    + "LEFT JOIN form ON form.unique_identifier = tasks.form_id",
            "CREATE VIEW expanded_notification AS SELECT notifications.*, form.name AS form_name, form.icon AS form_type "
                    + "FROM notifications LEFT JOIN form ON form.unique_identifier = notifications.form_id",
            "CREATE VIEW expanded_case AS SELECT cases.*, groups.name AS group_name, group_members.name AS assignee_name, "
                    + "reporter.name AS creator_name, document.name AS document_name, document.form_name AS origin "
                    + "FROM cases LEFT JOIN groups ON groups.unique_identifier = cases.group_id AND groups.deleted = '0' "
                    + "LEFT JOIN group_members ON group_members.unique_identifier = cases.assignee_id "
                    + "AND group_members.deleted = '0' "
                    + "LEFT JOIN group_members AS reporter ON reporter.unique_identifier = cases.reporter_id "
                    + "AND reporter.deleted = '0' "
                    + "LEFT JOIN document ON document.unique_identifier = cases.origin_document_id",
            // as version, the number of the form's drafts that its drafts screen (NewDraftFragment) lists
            "CREATE VIEW expanded_form AS SELECT form.*, (SELECT COUNT(*) FROM expanded_draft "
                    + "WHERE expanded_draft.form_uuid = form.unique_identifier AND expanded_draft.deleted = '0' "
                    + "AND expanded_draft.status IS NOT 4 AND expanded_draft.share IS NULL) AS version FROM form",
    };

    /**
     * A null factory means default cursors. On open, SQLiteOpenHelper compares the stored version
     * with DATABASE_VERSION and calls onCreate, onUpgrade or onDowngrade as needed.
     */
    public AppDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** The views, each reading a table with the names of the rows it refers to. */
    public static final String[] VIEW_NAMES = {"expanded_draft", "expanded_task", "expanded_notification", "expanded_case", "expanded_form"};

    /** True for the names of the tables and views. */
    public static boolean isKnown(String name) {
        // Compares exactly and case-sensitively, tables first and then VIEW_NAMES; a null name
        // matches nothing and returns false.
        for (String[] table : TABLES) {
            if (table[0].equals(name)) {
                return true;
            }
        }
        return java.util.Arrays.asList(VIEW_NAMES).contains(name);
    }

    /** True for the names of the views, which are read-only. */
    public static boolean isView(String name) {
        // Only the prefix is tested, so any name starting with expanded_ counts, even one that is
        // not in VIEW_NAMES.
        return name.startsWith("expanded_");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the current schema directly, so no migration step runs for a new database.
        for (String[] table : TABLES) {
            db.execSQL("CREATE TABLE " + table[0] + " (" + DEFAULT_COLUMNS + ", " + table[1] + ")");
        }
        // Views come after the tables because they select from them.
        for (String view : VIEWS) {
            db.execSQL(view);
        }
    }

    /** The steps up to the new version, then the views of the new version in place of the old ones. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs versions oldVersion+1 through newVersion inclusive. For example, 22 to 26 runs
        // VersionedMigration(23), VersionedMigration(24), ClientStateMigration and
        // TimestampFixMigration. Versions with no step return null and are skipped.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            Migration migration = migration(version);
            if (migration != null) {
                migration.onUpgrade(db);
            }
        }
        // Old views can refer to columns the steps changed, so each view is dropped and rebuilt
        // from VIEWS. IF EXISTS allows for a view the older schema did not have.
        for (String name : VIEW_NAMES) {
            db.execSQL("DROP VIEW IF EXISTS " + name);
        }
        for (String view : VIEWS) {
            db.execSQL(view);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs from oldVersion down to newVersion+1. For example, 26 to 24 calls onDowngrade of
        // migration(26) and then migration(25), each undoing the step that led up to its version.
        for (int version = oldVersion; version > newVersion; version--) {
            Migration migration = migration(version);
            if (migration != null) {
                migration.onDowngrade(db);
            }
        }
    }

    /** The step that brings the schema from the version before to the given one; null for none. */
    public static Migration migration(int version) {
        // Versions 18 to 24 share VersionedMigration, which is given the version number. Versions
        // 25 and 26 have their own classes, and any other version gets null, which both loops
        // skip.
        switch (version) {
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                return new VersionedMigration(version);
            case 25:
                return new ClientStateMigration();
            case 26:
                return new TimestampFixMigration();
            default:
                return null;
        }
    }
}
