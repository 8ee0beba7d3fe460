package entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.Map;
import java.util.UUID;

/**
 * A row of one of the provider's tables. Every table starts with the same columns: _id,
 * unique_identifier, deleted ("0"/"1") and date_last_updated (ISO text, UTC); subclasses read and
 * write the columns after them by name.
 */
public abstract class BaseEntity implements Parcelable {

    /** The default columns, in table order. */
    public static final String[] DEFAULT_COLUMNS = {"_id", "unique_identifier", "deleted", "date_last_updated"};

    public String id;
    public boolean deleted;
    public DateTime dateLastUpdated;

    /** Position of the next column for subclasses that read their columns in table order. */
    private int column;

    /** A new entity gets a fresh unique identifier. */
    public BaseEntity() {
        this(UUID.randomUUID().toString());
    }

    public BaseEntity(String id) {
        this.id = id;
        this.column = DEFAULT_COLUMNS.length;
    }

    public BaseEntity(BaseEntity other) {
        this.id = other.id;
        this.deleted = other.deleted;
        this.dateLastUpdated = other.dateLastUpdated;
        this.column = DEFAULT_COLUMNS.length;
    }

    public BaseEntity(Cursor cursor) {
        this.id = getString(cursor, "unique_identifier");
        this.deleted = getBoolean(cursor, "deleted");
        this.dateLastUpdated = getDate(cursor, "date_last_updated");
        this.column = DEFAULT_COLUMNS.length;
    }

    public BaseEntity(Parcel in) {
        this.id = in.readString();
        this.deleted = in.readInt() != 0;
        long updated = in.readLong();
        this.dateLastUpdated = updated == Long.MIN_VALUE ? null : new DateTime(updated, DateTimeZone.UTC);
        this.column = DEFAULT_COLUMNS.length;
    }

    /** The index of the next column after those read so far, for reads in table order. */
    public final int nextColumn() {
        return column++;
    }

    /** The content uri of the table this entity is stored in. */
    public abstract Uri getUri();

    /** The values of the default columns except _id; subclasses add theirs. */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("unique_identifier", id);
        values.put("deleted", deleted ? "1" : "0");
        values.put("date_last_updated", formatDate(dateLastUpdated));
        return values;
    }

    /** Local state that is not waiting for an upload. */
    public boolean isSynced() {
        return true;
    }

    /** True when this copy was updated after the other one; a copy without a date is never newer. */
    public boolean isNewerThan(BaseEntity other) {
        return dateLastUpdated != null && (other.dateLastUpdated == null || dateLastUpdated.isAfter(other.dateLastUpdated));
    }

    /** A row that never got an update date holds no data of its own yet and may be replaced. */
    public boolean isStale() {
        return dateLastUpdated == null;
    }

    /**
     * A stored row the server no longer lists may go (ContentRepository.diff's delete filter): it
     * holds no local state waiting for an upload.
     */
    public boolean isEmpty() {
        return isSynced();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return TextUtils.equals(id, ((BaseEntity) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(deleted ? 1 : 0);
        dest.writeLong(dateLastUpdated == null ? Long.MIN_VALUE : dateLastUpdated.getMillis());
    }

    /* Helpers for entities that travel as their content values */

    /** Writes all content values, read back by {@link #readCursor(Parcel)}. */
    public final void writeValues(Parcel dest, int flags) {
        dest.writeParcelable(toContentValues(), flags);
    }

    /** A one-row cursor over the values written by {@link #writeValues(Parcel, int)}, on its row. */
    public static Cursor readCursor(Parcel in) {
        ContentValues values = in.readParcelable(ContentValues.class.getClassLoader());
        String[] names = values.keySet().toArray(new String[0]);
        Object[] row = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            row[i] = values.get(names[i]);
        }
        MatrixCursor cursor = new MatrixCursor(names, 1);
        cursor.addRow(row);
        cursor.moveToFirst();
        return cursor;
    }

    /* Column readers: a column missing from the projection reads as null, false or 0 */

    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index);
    }

    public static Long getLongOrNull(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getLong(index);
    }

    public static boolean getBoolean(Cursor cursor, String column) {
        String value = getString(cursor, column);
        return value != null && !value.equals("0") && !value.equalsIgnoreCase("false");
    }

    /** Reads a date stored as epoch milliseconds or as ISO text. */
    public static DateTime getDate(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        if (cursor.getType(index) == Cursor.FIELD_TYPE_INTEGER) {
            return new DateTime(cursor.getLong(index), DateTimeZone.UTC);
        }
        return DateTime.parse(cursor.getString(index));
    }

    /** ISO text in UTC, so the text sorts in time order. */
    public static String formatDate(DateTime date) {
        return date == null ? null : date.withZone(DateTimeZone.UTC).toString();
    }

    public static Long millis(DateTime date) {
        return date == null ? null : date.getMillis();
    }

    /** Copies every value of the map into the content values. */
    public static void putAll(ContentValues values, Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value == null) values.putNull(entry.getKey());
            else if (value instanceof Boolean) values.put(entry.getKey(), ((Boolean) value) ? 1 : 0);
            else if (value instanceof Integer) values.put(entry.getKey(), (Integer) value);
            else if (value instanceof Long) values.put(entry.getKey(), (Long) value);
            else values.put(entry.getKey(), value.toString());
        }
    }
}
