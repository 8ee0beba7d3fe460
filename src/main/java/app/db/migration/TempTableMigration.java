/*
 * Names a table for a schema builder and can drop it. apply records the name plus a temporary name
 * with "_temp_" appended, so "cases" gives "cases_temp_", and migrate drops the table in one
 * transaction.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public class TempTableMigration extends SchemaBuilder {
    public final String tableName;

    public TempTableMigration(final String tableName) {
        super(null);
        this.tableName = tableName;
    }

    public void migrate(final SQLiteDatabase sqLiteDatabase) {
        MigrationTransaction.runInTransaction(sqLiteDatabase, tx -> tx.database.execSQL("DROP TABLE " + tableName));
    }

    @Override
    public SchemaChanges apply(final SchemaChanges vo) {
        super.apply(vo);
        vo.tempTableName = (vo.tableName = this.tableName) + "_temp_";
        return vo;
    }
}
