/*
 * Represents a task from one of four sources: created on the device, a server meta, a full server
 * model, or a cursor over the tasks table or the expanded_task view. toContentValues writes every
 * date as epoch milliseconds together with sync_state, and getDate reads integer columns back as
 * UTC millis, so a task round-trips through the provider. Parcelling reuses those content values
 * plus form_name and form_type, and CREATOR rebuilds the task from a one-row cursor over them.
 */
package entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.location.TaskTable;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel;

import org.joda.time.DateTime;

/**
 * A row of the tasks table (column date holds dueDate in epoch milliseconds), or of the
 * expanded_task view, which adds the name and icon of the task's form. state: 1 new, 2 changed,
 * 3 synchronized.
 */
public class StatusRecord extends BaseEntity {

    public static final Parcelable.Creator<StatusRecord> CREATOR = new Parcelable.Creator<StatusRecord>() {
        @Override
        public StatusRecord createFromParcel(Parcel in) {
            // writeToParcel writes only a ContentValues, so readCursor turns it into a one-row
            // cursor for the cursor constructor; the base Parcel constructor is not used for
            // tasks.
            return new StatusRecord(readCursor(in));
        }

        @Override
        public StatusRecord[] newArray(int size) {
            return new StatusRecord[size];
        }
    };

    public DateTime version;
    public String name;
    public String description;
    public DateTime dueDate;
    public DateTime startTime;
    public DateTime closeDate;
    public DateTime completedAt;
    public boolean hasOrganization;
    public String documentUuid;
    public String formId;
    public String draftImport;
    public DateTime reminderBefore;
    public DateTime reminderAfter;
    /**
     * The default of 1 marks a task made on the device. The constructors for server data set 3,
     * and the cursor constructor takes the stored value.
     */
    public int state = 1;
    public String formName;
    public int formType;

    /** A new task, made on the device, due now. */
    public StatusRecord() {
        super();
        // A single timestamp serves as the due, opened, closed and update date, so all four are
        // equal on a fresh task.
        this.dueDate = DateTime.now();
        this.startTime = dueDate;
        this.closeDate = dueDate;
        this.dateLastUpdated = dueDate;
    }

    /** A task known only by its identifier and version. */
    public StatusRecord(TaskMetaEntity meta) {
        super(meta.id);
        // Only the version is known, so the name, dates and form stay null. The update date is
        // unset, which makes isStale true.
        this.version = new DateTime(meta.version);
        this.state = 3;
    }

    public StatusRecord(TaskModel model) {
        super(model.getId());
        this.version = new DateTime(model.getVersion());
        this.name = model.getName();
        this.description = model.getDescription();
        this.dueDate = model.getDate();
        this.startTime = model.getOpened();
        this.closeDate = model.getClosed();
        this.completedAt = model.getFinished();
        this.hasOrganization = model.isOrganizationTask();
        this.documentUuid = model.getDocumentId();
        this.formId = model.getFormId();
        this.draftImport = model.getDraftImport();
        this.reminderBefore = model.getReminderBefore();
        this.reminderAfter = model.getReminderAfter();
        this.state = 3;
        // The server version doubles as the update date, so isNewerThan compares a server copy
        // with a local one by version time.
        this.dateLastUpdated = version;
    }

    public StatusRecord(Cursor cursor) {
        super(cursor);
        this.version = getDate(cursor, "version");
        this.name = getString(cursor, "name");
        this.description = getString(cursor, "description");
        this.dueDate = getDate(cursor, "date");
        this.startTime = getDate(cursor, "opened");
        this.closeDate = getDate(cursor, "closed");
        this.completedAt = getDate(cursor, "finished");
        this.hasOrganization = getBoolean(cursor, "organization_task");
        this.documentUuid = getString(cursor, "document_id");
        this.formId = getString(cursor, "form_id");
        this.draftImport = getString(cursor, "draft_import");
        this.reminderBefore = getDate(cursor, "reminder_before");
        this.reminderAfter = getDate(cursor, "reminder_after");
        // A row without sync_state reads as 0, which is neither new nor synchronized; isSynced is
        // false for it.
        this.state = getInt(cursor, "sync_state");
        // form_name and form_type exist only in the expanded_task view. Over the tasks table they
        // read as null and 0, and toContentValues never writes them.
        this.formName = getString(cursor, "form_name");
        this.formType = getInt(cursor, "form_type");
    }

    @Override
    public Uri getUri() {
        return TaskTable.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        // version is stored as epoch milliseconds, the same long that TaskMetaEntity reads with
        // getLong, so metas built from a row and from a task compare equal.
        values.put("version", millis(version));
        values.put("name", name);
        values.put("description", description);
        values.put("date", millis(dueDate));
        values.put("opened", millis(startTime));
        values.put("closed", millis(closeDate));
        values.put("finished", millis(completedAt));
        values.put("organization_task", hasOrganization ? 1 : 0);
        values.put("document_id", documentUuid);
        values.put("form_id", formId);
        values.put("draft_import", draftImport);
        values.put("reminder_before", millis(reminderBefore));
        values.put("reminder_after", millis(reminderAfter));
        values.put("sync_state", state);
        return values;
    }

    public boolean hasForm() {
        return formId != null;
    }

    public boolean hasDocument() {
        return documentUuid != null;
    }

    /** The task brings draft data to import into its form. */
    public boolean isDraft() {
        return draftImport != null;
    }

    /** An organization task that was not finished yet is reported back when finished. */
    public boolean isFinishable() {
        return hasOrganization && completedAt == null;
    }

    @Override
    public boolean isSynced() {
        // Only state 3 counts as synced, so isEmpty keeps tasks in state 1 or 2 when the server no
        // longer lists them.
        return state == 3;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The form columns are added so that a task read from expanded_task keeps them after the
        // parcel trip; the base columns travel inside the same values.
        ContentValues values = toContentValues();
        values.put("form_name", formName);
        values.put("form_type", formType);
        dest.writeParcelable(values, flags);
    }
}
