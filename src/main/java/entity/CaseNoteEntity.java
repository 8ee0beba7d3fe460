/*
 * Converts a case note between the server model, a provider cursor and ContentValues. A note
 * written on the device stays unsynced until it comes back from the server, and the inherited
 * isEmpty follows that flag.
 */
package entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseNoteModel;

import contract.CaseTable;

import org.joda.time.DateTime;

/**
 * A row of the case_notes table: a note of the case caseId, written by authorId.
 */
public class CaseNoteEntity extends BaseEntity {

    public String caseId;
    public String text;
    public String authorId;
    public DateTime created;
    public DateTime deadline;
    public boolean synced;

    /** A new note, written on the device and not yet sent. */
    public CaseNoteEntity(String caseId, String text, String authorId) {
        super();
        this.caseId = caseId;
        this.text = text;
        this.authorId = authorId;
        this.created = DateTime.now();
        // The creation time is also the first update date, so a new note is not stale.
        this.dateLastUpdated = created;
    }

    public CaseNoteEntity(String caseId, CaseNoteModel model) {
        super(model.getId());
        this.caseId = caseId;
        this.text = model.getText();
        this.authorId = model.getUserId();
        this.created = model.getCreated();
        // Server notes arrive synchronized, and the server's creation time serves as their update
        // date.
        this.synced = true;
        this.dateLastUpdated = created;
    }

    public CaseNoteEntity(Cursor cursor) {
        super(cursor);
        this.caseId = getString(cursor, "case_uuid");
        this.text = getString(cursor, "text");
        this.authorId = getString(cursor, "user_id");
        this.created = getDate(cursor, "created");
        // deadline is only ever read from a cursor; the other constructors leave it null.
        this.deadline = getDate(cursor, "deadline");
        this.synced = getBoolean(cursor, "is_synced");
    }

    @Override
    public Uri getUri() {
        return CaseTable.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("case_uuid", caseId);
        values.put("text", text);
        values.put("user_id", authorId);
        // created and deadline are stored as epoch milliseconds, which getDate reads back as UTC
        // instants.
        values.put("created", millis(created));
        values.put("deadline", millis(deadline));
        values.put("is_synced", synced ? 1 : 0);
        return values;
    }

    @Override
    public boolean isSynced() {
        return synced;
    }
}
