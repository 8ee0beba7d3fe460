package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import contract.RecordTable;
import entity.BaseEntity;

/**
 * A row of the document_copy table: the draft id is to be made on the server from the document
 * documentId.
 */
public class PendingDocumentCopy extends BaseEntity {

    public String documentId;

    public PendingDocumentCopy(String draftId, String documentId) {
        super(draftId);
        this.documentId = documentId;
    }

    public PendingDocumentCopy(Cursor cursor) {
        super(cursor);
        this.documentId = getString(cursor, "document_id");
    }

    @Override
    public Uri getUri() {
        return RecordTable.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("document_id", documentId);
        return values;
    }
}
