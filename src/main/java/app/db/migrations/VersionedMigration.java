/*
 * Applies the schema step of one database version: onUpgrade runs the change that version brings,
 * onDowngrade its counterpart where a case lists one. The version is fixed at construction and
 * picks the branch of a switch in each method. Any upgrade version other than 18 to 23 runs the
 * default branch, which sets up the case, group and file tables. Every step runs directly on the
 * given SQLiteDatabase.
 */
package app.db.migrations;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dbsteps.MigrationSteps;

import app.db.migration.KeyNode;
import app.db.migration.SqlNode;
import app.db.migration.TempTableMigration;

import database.Migration;

import contract.CaseTable;
import tables.CasesTable;
import tables.FileRelationsTable;
import tables.FilesTable;
import tables.GroupMembersTable;
import tables.GroupRelationsTable;
import tables.GroupsTable;
import tables.NotificationsTable;

public class VersionedMigration implements Migration {
    /**
     * Public and mutable: changing it after construction changes which branch both methods take.
     */
    public int version;

    public VersionedMigration(int version) {
        this.version = version;
    }

    @Override
    public void onDowngrade(SQLiteDatabase sQLiteDatabase) {
        // Versions 20 and 23 have no downgrade branch, so they reach default and leave the schema
        // as it is.
        switch (this.version) {
            case 18:
                new KeyNode(new TempTableMigration("user"), "last_login").execute(sQLiteDatabase);
                new KeyNode(new TempTableMigration("organization"), "payment_plan_expired_after").execute(sQLiteDatabase);
                return;
            case 19:
                new KeyNode(new TempTableMigration("document"), "form_id").execute(sQLiteDatabase);
                return;
            case 21:
                new TempTableMigration("notifications").migrate(sQLiteDatabase);
                return;
            case 22:
                new TempTableMigration("organization").column("mode_free", 1).execute(sQLiteDatabase);
                return;
            default:
                return;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase) {
        switch (this.version) {
            case 18:
                new TempTableMigration("user").column("last_login", 2).execute(sQLiteDatabase);
                new TempTableMigration("organization").column("payment_plan_expired_after", 2).execute(sQLiteDatabase);
                return;
            case 19:
                new TempTableMigration("document").column("form_id", 2).execute(sQLiteDatabase);
                return;
            case 20:
                // This query serves only to read the column positions of document; the cursor is
                // closed before any change runs.
                Cursor query = sQLiteDatabase.query("document", new String[0], "", new String[0], "", "", "");
                int columnIndex = query.getColumnIndex("form_id");
                int columnIndex2 = query.getColumnIndex("pdf_unique_identifier");
                query.close();
                // getColumnIndex gives -1 for a missing column, so a missing form_id (or both
                // missing, -1 <= -1) also runs the step. For example, form_id at 3 and
                // pdf_unique_identifier at 5 runs it; form_id at 6 and pdf_unique_identifier at 2
                // skips it.
                if (columnIndex <= columnIndex2) {
                    new SqlNode(new TempTableMigration("document"), "form_id", 1).execute(sQLiteDatabase);
                    return;
                }
                return;
            case 21:
                new TempTableMigration("notifications").withDefaultColumns().withColumns(NotificationsTable.COLUMNS).execute(sQLiteDatabase);
                return;
            case 22:
                new KeyNode(new TempTableMigration("organization"), "mode_free").execute(sQLiteDatabase);
                return;
            case 23:
                new TempTableMigration("assets").column("assets_version", 2).execute(sQLiteDatabase);
                return;
            default:
                // Read the nested next calls from the inside out: the chain starts with cases;
                // each call takes the step before it, a column set and the name of the following
                // table (case_notes, groups, group_relations, group_members). The chain ends with
                // the group_members columns.
                MigrationSteps.next(MigrationSteps.next(MigrationSteps.next(MigrationSteps.next(new TempTableMigration("cases").withDefaultColumns(), CasesTable.COLUMNS, sQLiteDatabase, "case_notes"), CaseTable.COLUMNS, sQLiteDatabase, "groups"), GroupsTable.COLUMNS, sQLiteDatabase, "group_relations"), GroupRelationsTable.COLUMNS, sQLiteDatabase, "group_members").withColumns(GroupMembersTable.COLUMNS).execute(sQLiteDatabase);
                new TempTableMigration("organization").column("rights_cases", 1).execute(sQLiteDatabase);
                // The same chaining for files followed by file_relations.
                MigrationSteps.next(new TempTableMigration("files").withDefaultColumns(), FilesTable.COLUMNS, sQLiteDatabase, "file_relations").withColumns(FileRelationsTable.COLUMNS).execute(sQLiteDatabase);
                new TempTableMigration("colors").column("color_yellow", 2).execute(sQLiteDatabase);
                return;
        }
    }
}
