/*
 * Describes one document share. It is either made on the device with a fresh identifier or read
 * back from a cursor, and it is written as ContentValues whose column names differ from the field
 * names (documentUuid is stored as document_id, toEmail as email).
 */
package entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import contract.ItemTable;

/**
 * A row of the document_share table: a share of the document documentUuid with toEmail, waiting
 * to be sent at the next sync.
 */
public class Item extends BaseEntity {

    public String documentUuid;
    public String toEmail;
    public String message;
    public boolean allowEdit;
    public boolean notifyByEmail;

    public Item(String documentUuid, String toEmail, String message, boolean allowEdit, boolean notifyByEmail) {
        // The inherited isSynced always returns true, so isEmpty lets a stored share be removed
        // once the server no longer lists it.
        super();
        this.documentUuid = documentUuid;
        this.toEmail = toEmail;
        this.message = message;
        this.allowEdit = allowEdit;
        this.notifyByEmail = notifyByEmail;
    }

    public Item(Cursor cursor) {
        super(cursor);
        this.documentUuid = getString(cursor, "document_id");
        this.toEmail = getString(cursor, "email");
        this.message = getString(cursor, "message");
        // Flags are written as 1 or 0 and read back with getBoolean, which treats a null or
        // missing column as false and any value other than "0" or "false" as true.
        this.allowEdit = getBoolean(cursor, "allow_edit");
        this.notifyByEmail = getBoolean(cursor, "notify_by_email");
    }

    @Override
    public Uri getUri() {
        return ItemTable.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("document_id", documentUuid);
        values.put("email", toEmail);
        values.put("message", message);
        values.put("allow_edit", allowEdit ? 1 : 0);
        values.put("notify_by_email", notifyByEmail ? 1 : 0);
        return values;
    }
}
