package database;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of the database schema, registered under its version in the open helper.
 */
public interface Migration {

    void onUpgrade(SQLiteDatabase db);

    void onDowngrade(SQLiteDatabase db);
}
