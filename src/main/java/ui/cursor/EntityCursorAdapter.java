/*
 * Base adapter for entity lists that diffs cursor swaps with CursorDiffCallback and leaves turning
 * a row into an entity to readEntity.
 */
package ui.cursor;

import android.database.Cursor;

import androidx.recyclerview.widget.DiffUtil;

import entity.BaseEntity;

public abstract class EntityCursorAdapter<Entity extends BaseEntity, T extends EntityViewHolder<Entity>> extends CursorRecyclerAdapter<T> {

    public DraftSelectCallback<Entity> entityListener;

    public EntityCursorAdapter(Cursor cursor) {
        // Starts with no cursor, so the list stays empty until swapCursor supplies one.
        super(null);
    }

    @Override
    public DiffUtil.Callback createDiffCallback(Cursor oldCursor, Cursor newCursor) {
        return new CursorDiffCallback(oldCursor, newCursor);
    }

    public abstract Entity readEntity(Cursor cursor);
}
