/*
 * Runs a batch of SQL statements inside one SQLite transaction and records its outcome in a text
 * log. runInTransaction opens the transaction, wraps the database in a MigrationTransaction whose
 * log starts with BEGIN TRANSACTION, and passes that object to the callback. The callback issues
 * its statements through the shared database field or through createTable. The transaction commits
 * only because setTransactionSuccessful is called before endTransaction; the failure path ends it
 * without that call, so SQLite rolls it back.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

import app.mapping.ModelMapper;

public class MigrationTransaction {
    /**
     * Within this class the log receives only BEGIN TRANSACTION plus COMMIT or ROLLBACK; executed
     * statements are not appended to it.
     */
    public StringBuilder log;
    public SQLiteDatabase database;

    public MigrationTransaction(final SQLiteDatabase database) {
        this.log = new StringBuilder();
        this.database = database;
        this.log.append("BEGIN TRANSACTION\n");
    }

    /**
     * Any Exception from the callback is logged and rethrown after the rollback, so the caller
     * can tell a commit from a rollback. The full log is written only on commit.
     */
    public static void runInTransaction(final SQLiteDatabase sqLiteDatabase, final java.util.function.Consumer<MigrationTransaction> nullCallback) {
        sqLiteDatabase.beginTransaction();
        final MigrationTransaction migrationTransaction = new MigrationTransaction(sqLiteDatabase);
        try {
            nullCallback.accept(migrationTransaction);
            migrationTransaction.database.setTransactionSuccessful();
            migrationTransaction.database.endTransaction();
            migrationTransaction.log.append("COMMIT\n");
            Log.d("Transaction", migrationTransaction.log.toString());
        }
        catch (Exception ex) {
            migrationTransaction.database.endTransaction();
            migrationTransaction.log.append("ROLLBACK\n");
            Log.e("Transaction", "Failed to complete transaction", ex);
            throw ex;
        }
    }

    /**
     * The column list is built by join with ModelMapper.ENTITY_TO_STRING, and returning this lets
     * further statements be chained on the same transaction.
     */
    public MigrationTransaction createTable(final String s, final List<ColumnDef> list) {
        this.database.execSQL("CREATE TABLE " + s + " (" + this.join(",", list, ModelMapper.ENTITY_TO_STRING) + ")");
        return this;
    }

    /**
     * Applies converter to each element and places the separator only between results: columns a,
     * b, c joined by "," give "a,b,c", and an empty iterable gives an empty string.
     */
    public final <T> String join(final CharSequence charSequence, final Iterable<T> iterable, final java.util.function.Function<T, String> converter) {
        final StringBuilder sb = new StringBuilder();
        final Iterator<T> iterator = iterable.iterator();
        if (iterator.hasNext()) {
            sb.append(converter.apply(iterator.next()));
            while (iterator.hasNext()) {
                sb.append(charSequence);
                sb.append(converter.apply(iterator.next()));
            }
        }
        return sb.toString();
    }
}
