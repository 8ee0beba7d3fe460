package entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import tables.FileRelationsTable;

/**
 * A row of the file_relations table: the file fileId attached to the case or case note caseId.
 * downloaded is set once the relation is known to the server (sent, or received from it).
 */
public class CaseNote extends BaseEntity {

    /** What caseId refers to; stored by ordinal. */
    public enum CaseNoteType {
        CASE("Case"),
        CASE_NOTE("CaseNote");

        public final String label;

        CaseNoteType(String label) {
            this.label = label;
        }

        /** The owner type as the blob download names it, in the form of the scale modes ("Case", "CaseNote"). */
        public String toApiValue() {
            return label;
        }
    }

    public String fileId;
    public String caseId;
    public CaseNoteType type;
    public String category;
    public boolean downloaded;

    /** A relation received from the server. */
    public CaseNote(String id, String fileId, String caseId, CaseNoteType type, String category) {
        super(id);
        this.fileId = fileId;
        this.caseId = caseId;
        this.type = type;
        this.category = category;
        this.downloaded = true;
    }

    /** A relation made on the device. */
    public CaseNote(String fileId, String caseId, CaseNoteType type, String category, boolean downloaded) {
        super();
        this.fileId = fileId;
        this.caseId = caseId;
        this.type = type;
        this.category = category;
        this.downloaded = downloaded;
    }

    public CaseNote(Cursor cursor) {
        super(cursor);
        this.fileId = getString(cursor, "file_id");
        this.caseId = getString(cursor, "case_id");
        this.type = CaseNoteType.values()[getInt(cursor, "type")];
        this.category = getString(cursor, "category");
        this.downloaded = getBoolean(cursor, "downloaded");
    }

    @Override
    public Uri getUri() {
        return FileRelationsTable.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("file_id", fileId);
        values.put("case_id", caseId);
        values.put("type", type.ordinal());
        values.put("category", category);
        values.put("downloaded", downloaded ? 1 : 0);
        return values;
    }

    @Override
    public boolean isSynced() {
        return downloaded;
    }
}
