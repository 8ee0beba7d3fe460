/*
 * Notification entity built from one of three sources: a bare identifier and version, the server's
 * NotificationModel, or a cursor row. toContentValues writes only the notifications table columns,
 * while the cursor constructor also reads form_name and form_type from the expanded view.
 * writeToParcel adds those two back, and createFromParcel rebuilds the item through the cursor
 * constructor, so an item survives an intent with its form details.
 */
package model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.provider.NotificationContract;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationModel;

import entity.BaseEntity;
import entity.NotificationMetaEntity;

import org.joda.time.DateTime;

/**
 * A row of the notifications table (column date in epoch milliseconds), or of the
 * expanded_notification view, which adds the name and icon of the notification's form.
 */
public class NotificationCursorItem extends BaseEntity {

    /** A notification travels to its detail screen in an intent. */
    public static final Parcelable.Creator<NotificationCursorItem> CREATOR = new Parcelable.Creator<NotificationCursorItem>() {
        @Override
        public NotificationCursorItem createFromParcel(Parcel in) {
            // readCursor turns the parcelled ContentValues back into a cursor, so every key
            // written in writeToParcel must be a column the cursor constructor reads.
            return new NotificationCursorItem(readCursor(in));
        }

        @Override
        public NotificationCursorItem[] newArray(int size) {
            return new NotificationCursorItem[size];
        }
    };

    /**
     * Server version number; the model constructor also reuses it as the update date.
     */
    public long version;
    public String title;
    public String description;
    public DateTime date;
    public String state;
    public String formId;
    public String documentId;
    public boolean hasOrganization;
    public String formName;
    public int formType;

    /** A notification known only by its identifier and version. */
    public NotificationCursorItem(NotificationMetaEntity meta) {
        // Only id and version are set; title, date and the other fields stay at their Java
        // defaults of null, false or zero.
        super(meta.id);
        this.version = meta.version;
    }

    public NotificationCursorItem(NotificationModel model) {
        super(model.getId());
        this.version = model.getVersion();
        this.title = model.getTitle();
        this.description = model.getDescription();
        this.date = model.getDate();
        this.state = model.getState();
        this.formId = model.getFormId();
        this.documentId = model.getDocumentId();
        this.hasOrganization = model.isOrganizationNotification();
        // new DateTime(long) reads the version as milliseconds since the epoch, so a version of 0
        // gives the epoch itself as the last update date.
        this.dateLastUpdated = new DateTime(model.getVersion());
    }

    public NotificationCursorItem(Cursor cursor) {
        super(cursor);
        this.version = getLong(cursor, "version");
        this.title = getString(cursor, "title");
        this.description = getString(cursor, "description");
        this.date = getDate(cursor, "date");
        this.state = getString(cursor, "state");
        this.formId = getString(cursor, "form_id");
        this.documentId = getString(cursor, "document_id");
        this.hasOrganization = getBoolean(cursor, "organization");
        // form_name and form_type come only from the expanded view; toContentValues never writes
        // them.
        this.formName = getString(cursor, "form_name");
        this.formType = getInt(cursor, "form_type");
    }

    @Override
    public Uri getUri() {
        return NotificationContract.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("version", version);
        values.put("title", title);
        values.put("description", description);
        // millis(date) keeps the date column in epoch milliseconds, matching the getDate read in
        // the cursor constructor.
        values.put("date", millis(date));
        values.put("state", state);
        values.put("form_id", formId);
        values.put("document_id", documentId);
        values.put("organization", hasOrganization ? 1 : 0);
        return values;
    }

    public boolean hasForm() {
        return formId != null;
    }

    /** The form's name and icon of the expanded view go along, as the detail screen shows them. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ContentValues values = toContentValues();
        values.put("form_name", formName);
        values.put("form_type", formType);
        dest.writeParcelable(values, flags);
    }
}
