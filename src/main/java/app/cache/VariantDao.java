/*
 * Reads one table chosen by mode at construction: 0 is color config, 1 is tokens from
 * UserContract, and any other value is forms. ContentRepository does the querying with the URI and
 * mapper chosen here.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.store.ContentRepository;
import contract.ColorConfigTable;
import contract.UserContract;
import entity.BaseEntity;
import model.ColorConfigData;
import model.TokenResponse;
import contracts.FormContract;
import entity.FormEntity;

public class VariantDao extends ContentRepository {

	public final int mode;
	
	public VariantDao(Context context, int curd) {
		super(context);
		mode = curd;
	}

	/* Queries */
	public TokenResponse getCurrent() {
		// The cast holds only in mode 1, where mapCursor builds TokenResponse. Other modes throw
		// ClassCastException whenever a row is found.
		return ((TokenResponse) findFirstActive());
	}

	/* Mutators */
    @Override
	public BaseEntity mapCursor(Cursor cursor) {
		switch (mode) {
			case 0:
				return new ColorConfigData(cursor);
			case 1:
				return new TokenResponse(cursor);
			default:
				return new FormEntity(cursor);
		}
	}
	
	@Override
	public Uri getContentUri() {
		switch (mode) {
			case 0:
				return ColorConfigTable.CONTENT_URI;
			case 1:
				return UserContract.CONTENT_URI;
			default:
				return FormContract.CONTENT_URI;
		}
	}

}
