package ui.cursor;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter backed by a Cursor. Each row's item id comes from its "_id" column, so ids stay stable
 * across cursor swaps.
 */
public abstract class CursorRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    @Nullable
    public Cursor cursor;
    public boolean cursorValid;

    @Nullable
    public CursorChangeListener changeListener;

    /** Column index for the _id column in the cursor */
    public int rowIdColumn;

    /**
     * @param cursor The cursor to read data from
     */
    public CursorRecyclerAdapter(@Nullable Cursor cursor) {
        // setHasStableIds is only allowed before observers register, so it is set here in the
        // constructor.
        setHasStableIds(true);
        setCursor(cursor);
    }

    @Override
    public int getItemCount() {
        // With no cursor the list is empty instead of failing.
        if (cursorValid) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Gives -1 when there is no cursor or the position is past its last row.
        if (hasStableIds() && cursorValid && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        // Binding assumes a cursor is set. A position past the last row fails loudly rather than
        // binding the wrong row.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("Unable to move cursor to position " + position);
        }

        // Every concrete adapter is an EntityCursorAdapter bound to EntityViewHolders
        Cursor current = cursor;
        EntityCursorAdapter adapter = (EntityCursorAdapter) this;
        EntityViewHolder viewHolder = (EntityViewHolder) holder;
        viewHolder.listener = adapter.entityListener;
        viewHolder.setEntity(adapter.readEntity(current));
    }

    public void setCursor(@Nullable Cursor cursor) {
        this.cursor = cursor;
        // A null cursor leaves the adapter empty, with rowIdColumn at -1.
        if (cursor == null) {
            rowIdColumn = -1;
            cursorValid = false;
        } else {
            cursorValid = true;
            // Throws IllegalArgumentException if the cursor has no "_id" column.
            rowIdColumn = cursor.getColumnIndexOrThrow("_id");
        }
    }

    /**
     * Swap in a new Cursor, dispatch the differences to the adapter and close the old Cursor.
     * <p>
     * Nothing happens if the given new Cursor is the same instance as the previously set Cursor.
     *
     * @param newCursor The new cursor to be used
     */
    public void swapCursor(@Nullable Cursor newCursor) {
        final Cursor oldCursor = cursor;
        if (newCursor == oldCursor) {
            return;
        }
        cursor = newCursor;
        setCursor(newCursor);
        // The diff reads rows from both cursors, so it must run before the old cursor is closed.
        DiffUtil.calculateDiff(createDiffCallback(oldCursor, newCursor)).dispatchUpdatesTo(new AdapterListUpdateCallback(CursorRecyclerAdapter.this));
        if (oldCursor != null) {
            oldCursor.close();
        }
        // The listener is told only after the adapter has received the updates.
        final CursorChangeListener listener = this.changeListener;
        if (null != listener) {
            listener.onChanged();
        }
    }

    /**
     * Either cursor may be null.
     */
    public abstract DiffUtil.Callback createDiffCallback(Cursor oldCursor, Cursor newCursor);

    public interface CursorChangeListener {
        void onChanged();
    }
}
