/*
 * Writes documents to the document provider in a single batch call. Each document's own
 * toContentValues output is extended with its download_required flag, and rows read back become
 * Document objects.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.store.EntityStore;
import collection.EntityList;
import provider.DocumentContract;
import entity.BaseEntity;
import model.Document;

public class DownloadDao extends EntityStore {

    public DownloadDao(Context context) {
        super(context);
    }

    public int bulkInsert(EntityList<Document> entries) {
        // The array has one slot per entry, filled in list order so that index i holds the values
        // of entries.get(i).
        ContentValues[] values = new ContentValues[entries.size()];
        int inserted = 0;

        for (int i = 0; i < entries.size(); i++) {
            Document entry = entries.get(i);

            ContentValues value = entry.toContentValues();
            value.put("download_required", entry.downloadRequired);
            values[i] = value;
        }

        // An empty list skips the batch call entirely and the method returns 0. Otherwise the
        // count from applyUpdateBatch is returned.
        if (!entries.isEmpty()) {
            inserted = applyUpdateBatch(DocumentContract.CONTENT_URI, entries.getIds(), values);
        }

        return inserted;
    }

    @Override
    public BaseEntity mapCursor(Cursor cursor) {
        return new Document(cursor);
    }

    @Override
    public Uri getContentUri() {
        return DocumentContract.CONTENT_URI;
    }

}
