package model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.provider.FileUris;
import entity.BaseEntity;

import org.joda.time.DateTime;

/**
 * A row of the files table: an image attached to cases and case notes, stored under
 * getFileName(). status: 1 waiting for upload, 2 waiting for download, 3 stored.
 */
public class AttachedImage extends BaseEntity {

    public static final Parcelable.Creator<AttachedImage> CREATOR = new Parcelable.Creator<AttachedImage>() {
        @Override
        public AttachedImage createFromParcel(Parcel in) {
            return new AttachedImage(readCursor(in));
        }

        @Override
        public AttachedImage[] newArray(int size) {
            return new AttachedImage[size];
        }
    };

    public String extension;
    public int status;

    public AttachedImage(String id, String extension, int status) {
        super(id);
        this.extension = extension;
        this.status = status;
        this.dateLastUpdated = DateTime.now();
    }

    public AttachedImage(Cursor cursor) {
        super(cursor);
        this.extension = getString(cursor, "extension");
        this.status = getInt(cursor, "status");
    }

    /** The unique identifier, with the extension once it is known. */
    public String getFileName() {
        return extension == null ? id : id + "." + extension;
    }

    @Override
    public Uri getUri() {
        return FileUris.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("extension", extension);
        values.put("status", status);
        return values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeValues(dest, flags);
    }
}
