/*
 * Converts a case between four forms: the server model, a provider cursor, ContentValues and a
 * Parcel. Server copies and meta copies start synchronized (syncState 3), while a case made on the
 * device starts new (1). isUploadable and isSynced read that state, and the inherited isEmpty
 * follows isSynced. Which copy is fresher is decided by the server version, not by the update
 * date. Parcelling writes the stored columns plus the view-only names as ContentValues, and
 * CREATOR turns them back into a one-row cursor for the cursor constructor.
 */
package entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.provider.CaseUris;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel;

import issue.model.IssueStatus;
import issue.model.Severity;

import org.joda.time.DateTime;

/**
 * A row of the cases table. syncState (column changes_state): 1 new, 2 changed, 3 synchronized.
 * A case is assigned to a user (assigneeId) or to a group (groupId).
 */
public class CaseEntity extends BaseEntity {

    public static final Parcelable.Creator<CaseEntity> CREATOR = new Parcelable.Creator<CaseEntity>() {
        @Override
        public CaseEntity createFromParcel(Parcel in) {
            // readCursor returns a cursor already on its row. Dates written as millis come back as
            // integer columns, and getDate reads them as UTC instants: a deadline of 1000 becomes
            // 1000 ms after the epoch.
            return new CaseEntity(readCursor(in));
        }

        @Override
        public CaseEntity[] newArray(int size) {
            return new CaseEntity[size];
        }
    };

    public long version;
    public String name;
    public String description;
    public IssueStatus status = IssueStatus.OPEN;
    public Severity priority = Severity.MEDIUM;
    public DateTime deadline;
    public DateTime createdDate;
    public DateTime closed;
    public Long number;
    public boolean organizationCase;
    public boolean snippetEnabled;
    public String originDocumentId;
    public String reporterId;
    public String assigneeId;
    public String groupId;
    public String userId;
    public int syncState = 1;
    /**
     * The names of the case's origin (the form of its origin document), reporter, origin document, group and
     * assignee, read from the expanded_case view only.
     */
    public String origin;
    public String creatorName;
    public String documentName;
    public String groupName;
    public String assigneeName;

    /** A new case, created on the device. */
    public CaseEntity() {
        super();
        // The creation time doubles as the first update date, so a new case is never stale;
        // syncState keeps its default of 1 (new).
        this.createdDate = DateTime.now();
        this.dateLastUpdated = createdDate;
    }

    /** A case known only by its identifier and version. */
    public CaseEntity(CaseMetaEntity meta) {
        super(meta.id);
        this.version = meta.version;
        // Only the identifier and version are known. Status and priority keep their defaults OPEN
        // and MEDIUM, and no update date is set, so isStale is true until a full copy replaces it.
        this.syncState = 3;
    }

    public CaseEntity(CaseModel model) {
        super(model.getId());
        this.version = model.getVersion();
        this.name = model.getName();
        this.description = model.getDescription();
        // A missing status reads as OPEN; any other label goes through IssueStatus.fromLabel.
        this.status = model.getStatus() == null ? IssueStatus.OPEN : IssueStatus.fromLabel(model.getStatus());
        this.priority = severity(model.getPriority());
        this.deadline = model.getDeadline();
        this.createdDate = model.getCreated();
        this.closed = model.getClosed();
        this.number = model.getNumber();
        this.organizationCase = model.getOrganizationCase();
        this.snippetEnabled = model.getHasDocumentSnippet();
        this.originDocumentId = model.getOriginDocumentId();
        this.reporterId = model.getReporterId();
        this.assigneeId = model.getAssigneeId();
        this.groupId = model.getGroupId();
        this.userId = model.getUserId();
        this.syncState = 3;
        // The version number is used as epoch milliseconds for the update date.
        this.dateLastUpdated = new DateTime(model.getVersion());
    }

    public CaseEntity(Cursor cursor) {
        super(cursor);
        this.version = getLong(cursor, "version");
        this.name = getString(cursor, "name");
        this.description = getString(cursor, "description");
        String status = getString(cursor, "status");
        // Uses the same status default as the model constructor, so a NULL column reads OPEN.
        this.status = status == null ? IssueStatus.OPEN : IssueStatus.fromLabel(status);
        this.priority = severity(getString(cursor, "priority"));
        this.deadline = getDate(cursor, "deadline");
        this.createdDate = getDate(cursor, "created");
        this.closed = getDate(cursor, "closed");
        this.number = getLongOrNull(cursor, "number");
        this.organizationCase = getBoolean(cursor, "organization_case");
        this.snippetEnabled = getBoolean(cursor, "has_document_snippet");
        this.originDocumentId = getString(cursor, "origin_document_id");
        this.reporterId = getString(cursor, "reporter_id");
        this.assigneeId = getString(cursor, "assignee_id");
        this.groupId = getString(cursor, "group_id");
        this.userId = getString(cursor, "user_id");
        // A missing changes_state column reads as 0, which is neither uploadable nor synced.
        this.syncState = getInt(cursor, "changes_state");
        this.origin = getString(cursor, "origin");
        this.creatorName = getString(cursor, "creator_name");
        this.documentName = getString(cursor, "document_name");
        this.groupName = getString(cursor, "group_name");
        this.assigneeName = getString(cursor, "assignee_name");
    }

    /**
     * Matches the label against every Severity, ignoring case; a null or unmatched label falls
     * back to MEDIUM.
     */
    private static Severity severity(String label) {
        for (Severity severity : Severity.values()) {
            if (severity.label.equalsIgnoreCase(label)) {
                return severity;
            }
        }
        return Severity.MEDIUM;
    }

    @Override
    public Uri getUri() {
        return CaseUris.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("version", version);
        values.put("name", name);
        values.put("description", description);
        // Status and priority are stored by label, the form both constructors parse back.
        values.put("status", status.label);
        values.put("priority", priority.label);
        // These dates go in as epoch milliseconds, and null stays null; date_last_updated differs,
        // as the base stores it as ISO text.
        values.put("deadline", millis(deadline));
        values.put("created", millis(createdDate));
        values.put("closed", millis(closed));
        values.put("number", number);
        values.put("organization_case", organizationCase ? 1 : 0);
        values.put("has_document_snippet", snippetEnabled ? 1 : 0);
        values.put("origin_document_id", originDocumentId);
        values.put("reporter_id", reporterId);
        values.put("assignee_id", assigneeId);
        values.put("group_id", groupId);
        values.put("user_id", userId);
        values.put("changes_state", syncState);
        return values;
    }

    public boolean isClosed() {
        return status == IssueStatus.CLOSED;
    }

    /** New or changed on the device. */
    public boolean isUploadable() {
        return syncState == 1 || syncState == 2;
    }

    @Override
    public boolean isSynced() {
        return syncState == 3;
    }

    /**
     * The server's copy is newer when its version is higher (the server raises it on every change);
     * the date a save on the device stamps is the device's time, not a version of the server's copy.
     */
    @Override
    public boolean isNewerThan(BaseEntity other) {
        // Casts other, so it must be a CaseEntity. Versions 5 against 4 give true, and equal
        // versions give false.
        return version > ((CaseEntity) other).version;
    }

    /** The stored values and the names, read back by CREATOR. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five names are added to the values only here, not in toContentValues, so they travel
        // in the parcel but are never written to the table.
        ContentValues values = toContentValues();
        values.put("origin", origin);
        values.put("creator_name", creatorName);
        values.put("document_name", documentName);
        values.put("group_name", groupName);
        values.put("assignee_name", assigneeName);
        dest.writeParcelable(values, flags);
    }
}
