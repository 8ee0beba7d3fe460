package app.db.migration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.mapping.ModelMapper;
import app.db.query.QueryBuilder;
import java.util.stream.Collectors;

/**
 * Base for migrations that change an existing table. applyTo supplies the requested changes, and
 * rebuild turns them into SQL that runs in one transaction.
 */
public abstract class TableRebuilder extends QueryBuilder {
    public TableRebuilder(QueryBuilder queryBuilder) {
        super(queryBuilder);
    }

    public QueryBuilder execute(final SQLiteDatabase database) {
        final SchemaChanges vo = this.apply(new SchemaChanges());
        Objects.requireNonNull(vo);
        // Dropped and added columns go into one list so that a name which is both dropped and
        // added is caught below.
        final ArrayList<ColumnDef> list = new ArrayList<>(vo.droppedColumns.size() + vo.addedColumns.size());
        list.addAll(vo.droppedColumns);
        list.addAll(vo.addedColumns);
        // Every pair of distinct entries is compared by name. A name listed twice anywhere in the
        // combined list throws, for example a column added twice. The identity check stops an
        // entry from clashing with itself.
        for (final ColumnDef columnDef : list) {
            for (final ColumnDef columnDef2 : list) {
                if (columnDef != columnDef2 && columnDef.columnName.equals(columnDef2.columnName)) {
                    throw new SchemaException(new StringBuilder("Unable to simultaneous remove and add column ")
                            .append(columnDef.columnName).toString());
                }
            }
        }
        for (final ForeignKey foreignKey : vo.foreignKeys) {
            final Iterator<ColumnDef> iterator3 = list.iterator();
            if (iterator3.hasNext()) {
                final ColumnDef columnDef3 = iterator3.next();
                Objects.requireNonNull(foreignKey);
                final String columnName = columnDef3.columnName;
                throw null;
            }
        }
        // With no dropped, added or modified columns and no foreign keys, there is nothing to
        // rebuild, and the else branch hands the changes to CallbackAdapter instead.
        if (!(vo.droppedColumns.isEmpty() && vo.foreignKeys.isEmpty() && vo.addedColumns.isEmpty() && vo.modifiedColumns.isEmpty())) {
            final String tableName = vo.tableName;
            final String tempTableName = vo.tempTableName;
            final List<ColumnDef> list4 = vo.droppedColumns;
            final List<ForeignKey> list5 = vo.foreignKeys;
            final List<ColumnDef> list6 = vo.addedColumns;
            final List<ColumnDef> list7 = vo.modifiedColumns;
            final Cursor rawQuery;
            // This cursor is closed after the try on success and in the catch on failure; a
            // failing close is added as a suppressed exception.
            final Cursor cursor = rawQuery = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            List<ColumnDef> list10;
            try {
                final int count = cursor.getCount();
                list10 = new ArrayList<ColumnDef>(count);
                final int columnIndex = cursor.getColumnIndexOrThrow("name");
                final int columnIndex2 = cursor.getColumnIndexOrThrow("type");
                final int columnIndex3 = cursor.getColumnIndexOrThrow("notnull");
                final int columnIndex4 = cursor.getColumnIndexOrThrow("dflt_value");
                final int columnIndex5 = cursor.getColumnIndexOrThrow("pk");
                // Any matching row whose SQL contains AUTOINCREMENT sets the flag for the whole
                // table, so every primary key column read below gets AUTOINCREMENT.
                final Cursor rawQuery2 = database.rawQuery("SELECT \"is-autoincrement\" FROM sqlite_master WHERE tbl_name=\"" + tableName + "\" AND sql LIKE \"%AUTOINCREMENT%\"", null);
                boolean b;
                // The second cursor is closed before the column loop, whether or not getCount
                // throws.
                if (rawQuery2 != null) {
                    try {
                        b = (rawQuery2.getCount() > 0);
                    }
                    catch (Throwable t) {
                        try {
                            rawQuery2.close();
                        }
                        catch (Throwable exception) {
                            t.addSuppressed(exception);
                        }
                        throw t;
                    }
                }
                else {
                    b = false;
                }
                if (rawQuery2 != null) {
                    rawQuery2.close();
                }
                while (cursor.moveToNext()) {
                    final String columnName = cursor.getString(columnIndex);
                    final String value = cursor.getString(columnIndex2);
                    final boolean b2 = cursor.getInt(columnIndex3) != 0;
                    final boolean b3 = cursor.getInt(columnIndex5) != 0;
                    // The hash comparison only narrows the choice and equals decides. Matching is
                    // case-sensitive, so only the exact spellings INTEGER, TEXT and DATETIME pass;
                    // any other declared type aborts the migration.
                    final int hashCode = value.hashCode();
                    int n;
                    if (hashCode != -1718637701) {
                        if (hashCode != -1618932450) {
                            if (hashCode == 2571565 && value.equals("TEXT")) {
                                n = 1;
                            }
                            else {
                                n = -1;
                            }
                        }
                        else if (value.equals("INTEGER")) {
                            n = 0;
                        }
                        else {
                            n = -1;
                        }
                    }
                    else if (value.equals("DATETIME")) {
                        n = 2;
                    }
                    else {
                        n = -1;
                    }
                    final String defaultValue;
                    switch (n) {
                        default: {
                            throw new UnsupportedOperationException("Type \"" + value + "\" is not supported");
                        }
                        case 0: {
                            // INTEGER defaults are read as int and DATETIME defaults as long, then
                            // both are turned into text for ColumnDef.
                            defaultValue = String.valueOf(cursor.getInt(columnIndex4));
                            break;
                        }
                        case 1: {
                            defaultValue = cursor.getString(columnIndex4);
                            break;
                        }
                        case 2: {
                            defaultValue = String.valueOf(cursor.getLong(columnIndex4));
                            break;
                        }
                    }
                    // A NOT NULL primary key in a table with AUTOINCREMENT yields "PRIMARY KEY
                    // AUTOINCREMENT NOT NULL". A plain nullable column yields "".
                    String string = "";
                    if (b3) {
                        string = "PRIMARY KEY ";
                        if (b) {
                            string = "PRIMARY KEY AUTOINCREMENT ";
                        }
                    }
                    if (b2) {
                        string += "NOT NULL";
                    }
                    list10.add(new ColumnDef(columnName, value, string, defaultValue));
                }
            }
            catch (Throwable t2) {
                if (rawQuery != null) {
                    try {
                        rawQuery.close();
                    }
                    catch (Throwable exception2) {
                        t2.addSuppressed(exception2);
                    }
                }
                throw t2;
            }
            rawQuery.close();
            // When columns are only added, the table is changed in place without copying data.
            if (list4.isEmpty() && list5.isEmpty() && list7.isEmpty() && !list6.isEmpty()) {
                MigrationTransaction.runInTransaction(database, tx -> { for (ColumnDef column : list6) tx.database.execSQL("ALTER TABLE " + tableName + " ADD " + column); });
            }
            else {
                final List list8 = (List)list4.stream().map(ModelMapper.ENTITY_TO_VALUE).collect(Collectors.toList());
                final List list9 = (List)list7.stream().map(ModelMapper.ENTITY_TO_VALUE).collect(Collectors.toList());
                final Iterator<ColumnDef> iterator5 = list10.iterator();
                while (iterator5.hasNext()) {
                    // Columns whose names are in list8 are removed here, so from this point list10
                    // holds only the surviving columns.
                    if (list8.contains(iterator5.next().columnName)) {
                        iterator5.remove();
                    }
                }
                final List list11 = (List)list10.stream().filter(new ColumnFilter(list9, 0)).collect(Collectors.toList());
                // copyColumns builds new ColumnDef objects, so names changed in the loop below
                // change on list12 entries and not on the entries in list10.
                final ArrayList<ColumnDef> list12 = new ArrayList<>(list10.size());
                this.copyColumns(list12, list10);
                for (final ColumnDef columnDef4 : list12) {
                    final Iterator<ForeignKey> iterator8 = list5.iterator();
                    boolean b4 = false;
                    while (iterator8.hasNext() && !b4) {
                        final ForeignKey foreignKey2 = iterator8.next();
                        final String columnName = columnDef4.columnName;
                        Objects.requireNonNull(foreignKey2);
                        if (columnName.equals(null)) {
                            columnDef4.columnName = null;
                            iterator8.remove();
                            b4 = true;
                        }
                    }
                }
                // The new column list is the surviving columns not in list9, then the added ones, then
                // list11 (list9's columns as stored), in that order. TableRebuild also receives list10 and list12.
                final ArrayList<ColumnDef> list13 = new ArrayList<>(list12.size());
                this.copyColumns(list13, list12);
                list13.removeIf(columnDef5 -> list9.contains(columnDef5.columnName));
                list13.addAll(list6);
                list13.addAll(list11);
                MigrationTransaction.runInTransaction(database, new TableRebuild(tempTableName, list13, tableName, list10, list12));
            }
        }
        else {
            MigrationTransaction.runInTransaction(database, tx -> tx.createTable(vo.tableName, vo.columns));
        }
        return this;
    }

    /**
     * Appends a new ColumnDef built from each entry of list2 to list, keeping order; list2 itself
     * is not changed.
     */
    public final void copyColumns(final List<ColumnDef> list, final List<ColumnDef> list2) {
        for (final ColumnDef columnDef : list2) {
            list.add(new ColumnDef(columnDef));
        }
    }
}
