/*
 * Holds one column's name, SQL type, constraint text and default value, which the migration
 * builders fill in. toString renders these as a column definition, leaving out the constraint and
 * default when they are null.
 */
package app.db.migration;

import android.text.TextUtils;

import app.model2.JsCallType;

public class ColumnDef {

    public String columnName;
    public String columnType;
    public String constraint;
    public String defaultValue;

    /**
     * Sets only the name (the parameter is named tableName but is stored as columnName); the
     * builder nodes fill in the other fields later.
     */
    public ColumnDef(String tableName) {
        this.columnName = tableName;
    }

    public ColumnDef(String columnName, String columnType, String constraint, String defaultValue) {
        this.columnName = columnName;
        this.columnType = columnType;
        this.constraint = constraint;
        this.defaultValue = defaultValue;
    }

    public ColumnDef(ColumnDef other) {
        this.columnName = other.columnName;
        this.columnType = other.columnType;
        this.constraint = other.constraint;
        this.defaultValue = other.defaultValue;
    }

    /**
     * The int type code is turned into a SQL type by JsCallType.columnType, and the constraints
     * are joined with single spaces; with no constraints this gives "", not null, so toString ends
     * with a space.
     */
    public static ColumnDef of(String name, int type, String... constraints) {
        return new ColumnDef(name,
                JsCallType.columnType(type),
                TextUtils.join(" ", constraints),
                null);
    }

    @Override
    public String toString() {
        // Example: id, INTEGER, "PRIMARY KEY" and default "0" give "id INTEGER PRIMARY KEY DEFAULT
        // 0"; a null type prints as "null".
        String columnDefStr = columnName + " " + columnType;

        if (constraint != null) {
            columnDefStr = columnDefStr + " " + constraint;
        }

        if (defaultValue != null) {
            columnDefStr = columnDefStr + " DEFAULT " + defaultValue;
        }

        return columnDefStr;
    }
}
