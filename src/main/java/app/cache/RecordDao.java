/*
 * Maps rows of the record table to PendingDocumentCopy objects. EntityStore does the querying and
 * writing with this URI and mapper.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.store.EntityStore;
import contract.RecordTable;
import entity.BaseEntity;
import app.model.PendingDocumentCopy;

public class RecordDao extends EntityStore {
	
	public RecordDao(Context context) {
		super(context);
	}
	
	/* Mutators */
    @Override
	public BaseEntity mapCursor(Cursor cursor) {
		return new PendingDocumentCopy(cursor);
	}
	
	@Override
	public Uri getContentUri() {
		return RecordTable.CONTENT_URI;
	}
	
}
