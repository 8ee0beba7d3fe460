/*
 * Maps rows of the item table to Item objects. EntityStore does the reading and writing with this
 * URI and mapper.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.store.EntityStore;
import contract.ItemTable;
import entity.BaseEntity;
import entity.Item;

public class ItemDao extends EntityStore {
	
	public ItemDao(Context context) {
		super(context);
	}
	
	/* Mutators */
    @Override
	public BaseEntity mapCursor(Cursor cursor) {
		return new Item(cursor);
	}
	
	@Override
	public Uri getContentUri() {
		return ItemTable.CONTENT_URI;
	}
	
}
