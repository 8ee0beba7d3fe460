/*
 * A Consumer that, given a MigrationTransaction, rebuilds a table. It creates tableName with
 * columnDefs, copies rows from backupTableName, drops the backup, then renames the new table to
 * the backup's name. The steps must run in this order: the copy must come before the drop, and the
 * rename can only follow the drop, when the backup's name is free.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

import java.util.function.Consumer;
import app.mapping.ModelMapper;

import java.util.List;

public final class TableRebuild implements Consumer {

    public final String tableName;
    public final List columnDefs;
    public final String backupTableName;
    public final List keysToInsert;
    public final List valuesToInsert;

    public TableRebuild(String tableName, List columnDefs, String backupTableName, List keysToInsert, List valuesToInsert) {
        this.tableName = tableName;
        this.columnDefs = columnDefs;
        this.backupTableName = backupTableName;
        this.keysToInsert = keysToInsert;
        this.valuesToInsert = valuesToInsert;
    }

    @Override
    public final void accept(Object arg) {
        String tbl = this.tableName;
        List cols = this.columnDefs;
        String bkp = this.backupTableName;
        List keys = this.keysToInsert;
        List vals = this.valuesToInsert;
        
        MigrationTransaction tx = (MigrationTransaction) arg;

        tx.createTable(tbl, cols);

        // keys form the SELECT list read from the backup table, and vals form the INSERT column
        // list; the two lists are paired by position, so they must have the same length and order.
        String selectStr = tx.join(",", keys, ModelMapper.ENTITY_TO_VALUE);
        String insertStr = tx.join(",", vals, ModelMapper.ENTITY_TO_VALUE);

        SQLiteDatabase db1 = tx.database;
        // Example: if the mapper yields a,b for keys and x,y for vals, with tbl "t_new" and bkp
        // "t", this runs "INSERT INTO t_new (x,y) SELECT a,b FROM t".
        String combinedQuery = new StringBuilder("INSERT INTO ").append(tbl).append(" (").append(insertStr).append(") SELECT ").append(selectStr).append(" FROM ").append(bkp).toString();
        db1.execSQL(combinedQuery);

        SQLiteDatabase db2 = tx.database;
        String dropQuery = "DROP TABLE " + bkp;
        db2.execSQL(dropQuery);

        SQLiteDatabase db3 = tx.database;
        // The rebuilt table takes over the backup's name.
        String renameQuery = "ALTER TABLE " + tbl + " RENAME TO " + bkp;
        db3.execSQL(renameQuery);
    }
}
