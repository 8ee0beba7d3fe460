package model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftModel;

import contract.DraftTable;
import entity.BaseEntity;
import entity.FormEntity;

import org.joda.time.DateTime;

/**
 * A row of the draft table. The filled-in form data is kept in json: inline, or once stored by
 * the DraftDao, as a reference to the file named after the draft's unique identifier.
 */
public class Draft extends BaseEntity {

    /** Stored in the status column by ordinal. */
    public enum SyncState {
        SYNCHRONIZED,
        NEW,
        CHANGED,
        NEEDS_UPLOAD,
        FINAL,
        NEEDS_CONTENT
    }

    public static final Parcelable.Creator<Draft> CREATOR = new Parcelable.Creator<Draft>() {
        @Override
        public Draft createFromParcel(Parcel in) {
            return new Draft(readCursor(in));
        }

        @Override
        public Draft[] newArray(int size) {
            return new Draft[size];
        }
    };

    public String name;
    public boolean customName;
    public SyncState syncState = SyncState.NEW;
    public boolean locked;
    public String formVersionId;
    public String taskId;
    public String json;
    public String share;
    public String email;
    public String message;
    public String coverId;
    public boolean hasCustomCover;
    public String settings;
    public String type;
    public DateTime dateCreated;

    /** A new draft on the latest version of the form. */
    public Draft(FormEntity form) {
        super();
        this.name = form.name;
        this.formVersionId = form.latestVersionId;
        this.type = form.type;
        this.dateCreated = DateTime.now();
        this.dateLastUpdated = dateCreated;
    }

    /** A new draft to be made on the server as a copy of the document; its content follows. */
    public Draft(Document document) {
        super();
        this.name = document.name;
        this.syncState = SyncState.NEEDS_CONTENT;
        this.dateCreated = DateTime.now();
        this.dateLastUpdated = dateCreated;
    }

    public Draft(Draft other) {
        super(other);
        this.name = other.name;
        this.customName = other.customName;
        this.syncState = other.syncState;
        this.locked = other.locked;
        this.formVersionId = other.formVersionId;
        this.taskId = other.taskId;
        this.json = other.json;
        this.share = other.share;
        this.email = other.email;
        this.message = other.message;
        this.coverId = other.coverId;
        this.hasCustomCover = other.hasCustomCover;
        this.settings = other.settings;
        this.type = other.type;
        this.dateCreated = other.dateCreated;
    }

    public Draft(DraftModel model) {
        super(model.getId());
        this.name = model.getName();
        this.customName = model.useCustomName();
        this.syncState = SyncState.SYNCHRONIZED;
        this.formVersionId = model.getFormVersionId();
        this.taskId = model.getTaskId();
        this.json = model.getJsonString();
        this.share = model.getShared();
        this.coverId = model.getOutputPicture() == null ? null : model.getOutputPicture().getBlobId();
        this.hasCustomCover = coverId != null;
        this.dateCreated = model.getCreated() == null ? null : DateTime.parse(model.getCreated());
        this.dateLastUpdated = model.getUpdated() == null ? null : DateTime.parse(model.getUpdated());
    }

    public Draft(Cursor cursor) {
        super(cursor);
        this.name = getString(cursor, "name");
        this.customName = getBoolean(cursor, "custom_name");
        this.syncState = SyncState.values()[getInt(cursor, "status")];
        this.locked = getBoolean(cursor, "locked");
        this.formVersionId = getString(cursor, "active_form_version_uuid");
        this.taskId = getString(cursor, "taskid");
        this.json = getString(cursor, "json");
        this.share = getString(cursor, "share");
        this.email = getString(cursor, "email");
        this.message = getString(cursor, "message");
        this.coverId = getString(cursor, "cover_id");
        this.hasCustomCover = getBoolean(cursor, "has_custom_cover");
        this.settings = getString(cursor, "settings");
        this.type = getString(cursor, "type");
        this.dateCreated = getDate(cursor, "date_created");
    }

    @Override
    public Uri getUri() {
        return DraftTable.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("name", name);
        values.put("custom_name", customName ? 1 : 0);
        values.put("status", syncState.ordinal());
        values.put("locked", locked ? 1 : 0);
        values.put("active_form_version_uuid", formVersionId);
        values.put("taskid", taskId);
        values.put("json", json);
        values.put("share", share);
        values.put("email", email);
        values.put("message", message);
        values.put("cover_id", coverId);
        values.put("has_custom_cover", hasCustomCover ? 1 : 0);
        values.put("settings", settings);
        values.put("type", type);
        values.put("date_created", formatDate(dateCreated));
        return values;
    }

    @Override
    public boolean isSynced() {
        return syncState == SyncState.SYNCHRONIZED;
    }

    /** A copy of a document waiting for its content holds no data of its own yet, and the server's copy replaces it. */
    @Override
    public boolean isStale() {
        return syncState == SyncState.NEEDS_CONTENT || super.isStale();
    }

    /** The json is stored in the file named after the unique identifier. */
    public boolean isJsonInFile() {
        return json != null && json.equals(id);
    }

    /** Nothing to move into the draft's file: no json, or it is there already. */
    public boolean isFileInPlace() {
        return json == null || isJsonInFile();
    }

    /** Only drafts with local changes are sent to the server. */
    public boolean isUploadable() {
        return syncState == SyncState.NEEDS_UPLOAD || syncState == SyncState.CHANGED || syncState == SyncState.FINAL;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeValues(dest, flags);
    }
}
