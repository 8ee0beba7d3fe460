/*
 * Reads case note rows from the case table and maps each cursor row to a CaseNoteEntity, while
 * EntityStore handles the querying.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.store.EntityStore;
import contract.CaseTable;
import entity.BaseEntity;
import entity.CaseNoteEntity;

import java.util.List;

public class CaseDao extends EntityStore {

	public CaseDao(Context context) {
		super(context);
	}

	/* Queries */
	public List<CaseNoteEntity> getByCaseUuid(String uuid) {
		// Builds deleted = "0" AND case_uuid = uuid. QueryHelper leaves its last column without a
		// comparison, and equalTo(uuid) completes it.
		return readAll(
			query(
				QueryHelper.buildQuery(
					SelectBuilder.buildSelect(21),
					CaseTable.CONTENT_URI, "deleted", "0", "case_uuid"
				)
				.equalTo(uuid)
				.build()
			)
		);
	}

	/* Mutators */
    @Override
    public BaseEntity mapCursor(Cursor cursor) {
        return new CaseNoteEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return CaseTable.CONTENT_URI;
    }
}
