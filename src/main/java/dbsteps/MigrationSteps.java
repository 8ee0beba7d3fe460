package dbsteps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.ColumnDef;
import app.db.migration.SchemaBuilder;
import app.db.migration.TempTableMigration;

/**
 * Chains table creations: creates the table of the given builder with its columns, then starts the
 * next table with the default columns.
 */
public final class MigrationSteps {

    private MigrationSteps() {
    }

    public static SchemaBuilder next(SchemaBuilder table, ColumnDef[] columns, SQLiteDatabase db, String nextTable) {
        table.withColumns(columns).execute(db);
        return new TempTableMigration(nextTable).withDefaultColumns();
    }
}
