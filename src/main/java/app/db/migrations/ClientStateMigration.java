/*
 * Adds a client_state column to the document table on upgrade, with "0" as its default, and on
 * downgrade runs a KeyNode over a temp-table migration of the same table and column.
 */
package app.db.migrations;

import android.database.sqlite.SQLiteDatabase;

import database.Migration;
import app.db.migration.KeyNode;
import app.db.migration.TempTableMigration;

public class ClientStateMigration implements Migration {

	@Override
	public void onDowngrade(SQLiteDatabase db) {
		TempTableMigration migration = new TempTableMigration("document");
		new KeyNode(migration, "client_state").execute(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
		TempTableMigration migration = new TempTableMigration("document");
		migration.columnWithDefault("client_state", 1, String.valueOf(0))
				.execute(db);
	}
}
