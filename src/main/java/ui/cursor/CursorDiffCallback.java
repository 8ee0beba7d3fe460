/*
 * Lets DiffUtil compare two cursor result sets by reducing each row to hashes of its
 * unique_identifier and date_last_updated strings. The constructor reads both cursors in full up
 * front, so the comparison never touches them again. Rows with equal identifier hashes count as
 * the same item, and a matching date hash as well marks its contents unchanged.
 */
package ui.cursor;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public class CursorDiffCallback extends DiffUtil.Callback {

    public final List<RowSnapshot> oldItems;
    public final List<RowSnapshot> newItems;

    public CursorDiffCallback(@Nullable Cursor oldCursor, @Nullable Cursor newCursor) {
        // Snapshotting moves each cursor's position; a null cursor gives an empty list, so a swap
        // from or to no data reports only insertions or removals.
        oldItems = toSnapshots(oldCursor);
        newItems = toSnapshots(newCursor);
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        RowSnapshot oldItem = oldItems.get(oldItemPosition);
        RowSnapshot newItem = newItems.get(newItemPosition);
        // Codes 1 and 2 both mean the same identifier, so only 3 counts as a different item.
        return oldItem.compareWith(newItem) != 3;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        RowSnapshot oldItem = oldItems.get(oldItemPosition);
        RowSnapshot newItem = newItems.get(newItemPosition);
        // Contents match only when the date hash matches too (code 1); a changed date makes
        // DiffUtil report a change at that position.
        return oldItem.compareWith(newItem) == 1;
    }

    public List<RowSnapshot> toSnapshots(@Nullable Cursor cursor) {
        if (cursor == null) {
            return new ArrayList<>();
        }
        int itemCount = cursor.getCount();
        List<RowSnapshot> result = new ArrayList<>(itemCount);
        for (int i = 0; i < itemCount; i += 1) {
            cursor.moveToPosition(i);
            RowSnapshot item = toSnapshot(cursor);
            result.add(item);
        }
        return result;
    }

    public RowSnapshot toSnapshot(Cursor cursor) {
        // Both columns must exist, or getColumnIndexOrThrow throws IllegalArgumentException; a
        // null value in either makes the RowSnapshot constructor throw NullPointerException when
        // hashing.
        int sourceIdColumn = cursor.getColumnIndexOrThrow("unique_identifier");
        int updateDateColumn = cursor.getColumnIndexOrThrow("date_last_updated");
        String sourceId = cursor.getString(sourceIdColumn);
        String updateDate = cursor.getString(updateDateColumn);
        return new RowSnapshot(sourceId, updateDate);
    }

    public class RowSnapshot {

        public final int idHash;
        public final int dateHash;

        public RowSnapshot(String id, String updateDate) {
            idHash = id.hashCode();
            dateHash = updateDate.hashCode();
        }

        /**
         * @return 1 for the same row and update date, 2 for the same row with another update date,
         * 3 for a different row
         */
        public int compareWith(RowSnapshot other) {
            if (idHash != other.idHash) {
                return 3;
            } else if (dateHash != other.dateHash) {
                return 2;
            } else {
                return 1;
            }
        }
    }
}
