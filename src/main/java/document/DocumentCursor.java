/*
 * Supplies the cursor diff callback with a snapshot of each row in a document list. toSnapshot
 * reads the unique identifier, last-update date, PDF identifier and download flag from the
 * cursor's current row into a DocumentRow. DocumentRow.compareWith then refines the base
 * comparison, so a row whose PDF or download state changed gets a result of its own.
 */
package document;

import android.database.Cursor;

import java.util.Objects;

import ui.cursor.CursorDiffCallback;

/**
 * Implements diffing for document lists.
 *
 */
public class DocumentCursor extends CursorDiffCallback {

    public DocumentCursor(Cursor oldCursor, Cursor newCursor) {
        super(oldCursor, newCursor);
    }

    @Override
    public RowSnapshot toSnapshot(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if any of the four columns is
        // missing from the cursor's projection.
        int colIdx = cursor.getColumnIndexOrThrow("unique_identifier");
        int colIdx1 = cursor.getColumnIndexOrThrow("date_last_updated");
        int colIdx2 = cursor.getColumnIndexOrThrow("pdf_unique_identifier");
        int colIdx3 = cursor.getColumnIndexOrThrow("download_required");
        String uuid = cursor.getString(colIdx);
        String dateLastUpdated = cursor.getString(colIdx1);
        String identifier = cursor.getString(colIdx2);
        int downloadRequired = cursor.getInt(colIdx3);
        return new DocumentRow(uuid, dateLastUpdated, identifier, downloadRequired);
    }

    public class DocumentRow extends RowSnapshot {

        public final int downloadRequired;
        public final String pdfIdentifier;

        public DocumentRow(String uuid, String dateLastUpdated, String pdfIdentifier, int downloadRequired) {
            super(uuid, dateLastUpdated);
            this.downloadRequired = downloadRequired;
            this.pdfIdentifier = pdfIdentifier;
        }

        @Override
        public int compareWith(RowSnapshot rowSnapshot) {
            int rowStatus = super.compareWith(rowSnapshot);
            // Only a base result of 1 is refined: a different PDF identifier (null-tolerant
            // through Objects.equals) or a different download flag turns it into 2, and every
            // other base result is returned unchanged.
            if (rowStatus == 1) {
                // The cast assumes both snapshots come from this class; any other RowSnapshot
                // subtype throws ClassCastException here.
                DocumentRow documentRow = (DocumentRow) rowSnapshot;
                if (!Objects.equals(pdfIdentifier, documentRow.pdfIdentifier) || downloadRequired != documentRow.downloadRequired) {
                    return 2;
                }
            }
            return rowStatus;
        }
    }
}
