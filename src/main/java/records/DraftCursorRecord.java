package records;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import model.Draft;

/**
 * A row of the expanded_draft view: a draft with the name and uuid of its form. remoteId is the
 * uuid of the draft's form version, null while that version is not stored on the device.
 */
public class DraftCursorRecord extends Draft {

    public static final Parcelable.Creator<DraftCursorRecord> CREATOR = new Parcelable.Creator<DraftCursorRecord>() {
        @Override
        public DraftCursorRecord createFromParcel(Parcel in) {
            return new DraftCursorRecord(readCursor(in));
        }

        @Override
        public DraftCursorRecord[] newArray(int size) {
            return new DraftCursorRecord[size];
        }
    };

    public String description;
    public String formId;
    public String remoteId;

    public DraftCursorRecord(Cursor cursor) {
        super(cursor);
        this.description = getString(cursor, "form_name");
        this.formId = getString(cursor, "form_uuid");
        this.remoteId = getString(cursor, "remote_id");
    }

    /** The draft's own columns plus those of the view, so a parcelled copy reads back whole. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ContentValues values = toContentValues();
        values.put("form_name", description);
        values.put("form_uuid", formId);
        values.put("remote_id", remoteId);
        dest.writeParcelable(values, flags);
    }
}
