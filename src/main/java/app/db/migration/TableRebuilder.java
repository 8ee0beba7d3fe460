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

public abstract class TableRebuilder extends QueryBuilder {
    public TableRebuilder(QueryBuilder queryBuilder) {
        super(queryBuilder);
    }

    /**
     * The SchemaException and UnsupportedOperationException raised in this method are thrown
     * before any transaction starts, so a rejected change only reads from the database; the method
     * returns this for chaining.
     */
    public QueryBuilder execute(final SQLiteDatabase database) {
        final SchemaChanges vo = this.apply(new SchemaChanges());
        Objects.requireNonNull(vo);
        // Dropped and added columns are checked as one list: any two distinct entries sharing a
        // name throw, for example dropping "age" and adding "age" in one change, or adding "age"
        // twice. The != test compares references, so the same ColumnDef object listed twice is not
        // flagged.
        final ArrayList<ColumnDef> list = new ArrayList<>(vo.droppedColumns.size() + vo.addedColumns.size());
        list.addAll(vo.droppedColumns);
        list.addAll(vo.addedColumns);
        for (final ColumnDef columnDef : list) {
            for (final ColumnDef columnDef2 : list) {
                if (columnDef != columnDef2 && columnDef.columnName.equals(columnDef2.columnName)) {
                    throw new SchemaException(new StringBuilder("Unable to simultaneous remove and add column ")
                            .append(columnDef.columnName).toString());
                }
            }
        }
        // A foreign key may not name any column that is being dropped or added in the same change.
        for (final ForeignKey foreignKey : vo.foreignKeys) {
            final Iterator<ColumnDef> iterator3 = list.iterator();
            while (iterator3.hasNext()) {
                final ColumnDef columnDef3 = iterator3.next();
                Objects.requireNonNull(foreignKey);
                final String columnName = columnDef3.columnName;
                if (columnName.equals(foreignKey.columnName)) {
                    throw new SchemaException("Unable to simultaneous add foreign key and remove or add column " + columnName);
                }
            }
        }
        // With all four change lists empty the table is created from vo.columns in the else branch
        // at the end; otherwise the live table definition is read first.
        if (!(vo.droppedColumns.isEmpty() && vo.foreignKeys.isEmpty() && vo.addedColumns.isEmpty() && vo.modifiedColumns.isEmpty())) {
            final String tableName = vo.tableName;
            final String tempTableName = vo.tempTableName;
            final List<ColumnDef> droppedColumns = vo.droppedColumns;
            final List<ForeignKey> foreignKeys = vo.foreignKeys;
            final List<ColumnDef> addedColumns = vo.addedColumns;
            final List<ColumnDef> modifiedColumns = vo.modifiedColumns;
            final Cursor rawQuery;
            // Each row describes one existing column; the name, type, notnull, dflt_value and pk
            // indexes are resolved once, and getColumnIndexOrThrow throws if any of them is
            // absent.
            final Cursor cursor = rawQuery = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            List<ColumnDef> tableColumns;
            try {
                final int count = cursor.getCount();
                tableColumns = new ArrayList<ColumnDef>(count);
                final int columnIndex = cursor.getColumnIndexOrThrow("name");
                final int columnIndex2 = cursor.getColumnIndexOrThrow("type");
                final int columnIndex3 = cursor.getColumnIndexOrThrow("notnull");
                final int columnIndex4 = cursor.getColumnIndexOrThrow("dflt_value");
                final int columnIndex5 = cursor.getColumnIndexOrThrow("pk");
                // Only the row count matters: if any sqlite_master entry for the table has SQL
                // containing AUTOINCREMENT, autoIncrement becomes true and is applied to every
                // primary key column read below.
                final Cursor rawQuery2 = database.rawQuery("SELECT \"is-autoincrement\" FROM sqlite_master WHERE tbl_name=\"" + tableName + "\" AND sql LIKE \"%AUTOINCREMENT%\"", null);
                boolean autoIncrement;
                if (rawQuery2 != null) {
                    try {
                        autoIncrement = (rawQuery2.getCount() > 0);
                    }
                    catch (Throwable t) {
                        // Closes the second cursor on failure, keeping a close error as suppressed
                        // so the original throwable is the one rethrown.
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
                    autoIncrement = false;
                }
                if (rawQuery2 != null) {
                    rawQuery2.close();
                }
                while (cursor.moveToNext()) {
                    final String columnName = cursor.getString(columnIndex);
                    final String value = cursor.getString(columnIndex2);
                    final boolean notNull = cursor.getInt(columnIndex3) != 0;
                    final boolean primaryKey = cursor.getInt(columnIndex5) != 0;
                    // The hash only narrows the choice and equals decides. Type names must match
                    // exactly, so only INTEGER, TEXT and DATETIME pass, and any other string,
                    // including lowercase "integer", reaches the default case and throws.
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
                            // INTEGER and DATETIME defaults are read as numbers and turned into
                            // strings, while TEXT keeps the stored default text.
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
                    // Builds the constraint text: a NOT NULL primary key column in an
                    // AUTOINCREMENT table gets "PRIMARY KEY AUTOINCREMENT NOT NULL", and a plain
                    // nullable column gets an empty string.
                    String string = "";
                    if (primaryKey) {
                        string = "PRIMARY KEY ";
                        if (autoIncrement) {
                            string = "PRIMARY KEY AUTOINCREMENT ";
                        }
                    }
                    if (notNull) {
                        string += "NOT NULL";
                    }
                    tableColumns.add(new ColumnDef(columnName, value, string, defaultValue));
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
            // Pure additions skip the rebuild: each added column becomes one ALTER TABLE ADD built
            // from its string form, and all of them commit or roll back together.
            if (droppedColumns.isEmpty() && foreignKeys.isEmpty() && modifiedColumns.isEmpty() && !addedColumns.isEmpty()) {
                MigrationTransaction.runInTransaction(database, tx -> { for (ColumnDef column : addedColumns) tx.database.execSQL("ALTER TABLE " + tableName + " ADD " + column); });
            }
            else {
                // Only the mapped values of the dropped and modified columns are used from here
                // on, and they are matched against live column names.
                final List droppedNames = (List)droppedColumns.stream().map(ModelMapper.ENTITY_TO_VALUE).collect(Collectors.toList());
                final List modifiedNames = (List)modifiedColumns.stream().map(ModelMapper.ENTITY_TO_VALUE).collect(Collectors.toList());
                final Iterator<ColumnDef> iterator5 = tableColumns.iterator();
                while (iterator5.hasNext()) {
                    // Columns whose names are in droppedNames are removed here, so from this point tableColumns
                    // holds only the surviving columns.
                    if (droppedNames.contains(iterator5.next().columnName)) {
                        iterator5.remove();
                    }
                }
                final List storedModifiedColumns = (List)tableColumns.stream().filter(new ColumnFilter(modifiedNames, 0)).collect(Collectors.toList());
                // copyColumns builds new ColumnDef objects, so names changed in the loop below
                // change on columnCopies entries and not on the entries in tableColumns.
                final ArrayList<ColumnDef> columnCopies = new ArrayList<>(tableColumns.size());
                this.copyColumns(columnCopies, tableColumns);
                for (final ColumnDef columnDef4 : columnCopies) {
                    final Iterator<ForeignKey> iterator8 = foreignKeys.iterator();
                    boolean found = false;
                    while (iterator8.hasNext() && !found) {
                        final ForeignKey foreignKey2 = iterator8.next();
                        final String columnName = columnDef4.columnName;
                        Objects.requireNonNull(foreignKey2);
                        if (columnName.equals(null)) {
                            columnDef4.columnName = null;
                            iterator8.remove();
                            found = true;
                        }
                    }
                }
                // The new column list is the surviving columns not in modifiedNames, then the added
                // ones, then storedModifiedColumns (modifiedNames' columns as stored), in that order.
                // TableRebuild also receives tableColumns and columnCopies.
                final ArrayList<ColumnDef> newColumns = new ArrayList<>(columnCopies.size());
                // Worked case: live columns id, name, age with age dropped, email added and name
                // modified give tableColumns id, name and newColumns id, email, name, the last one
                // taken from storedModifiedColumns.
                this.copyColumns(newColumns, columnCopies);
                newColumns.removeIf(columnDef5 -> modifiedNames.contains(columnDef5.columnName));
                newColumns.addAll(addedColumns);
                newColumns.addAll(storedModifiedColumns);
                MigrationTransaction.runInTransaction(database, new TableRebuild(tempTableName, newColumns, tableName, tableColumns, columnCopies));
            }
        }
        else {
            MigrationTransaction.runInTransaction(database, tx -> tx.createTable(vo.tableName, vo.columns));
        }
        return this;
    }

    /**
     * Appends rather than replaces, so any entries already in list stay ahead of the copies.
     */
    public final void copyColumns(final List<ColumnDef> list, final List<ColumnDef> list2) {
        for (final ColumnDef columnDef : list2) {
            list.add(new ColumnDef(columnDef));
        }
    }
}
