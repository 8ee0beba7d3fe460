/*
 * Supplies the two hooks a LoaderEntityAdapter subclass overrides: a DraftViewHolder for each new
 * row view, and a DraftCursorRecord read from each cursor row.
 */
package app.ui.draft;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftViewHolder;

import records.DraftCursorRecord;
import ui.cursor.LoaderEntityAdapter;

/**
 * The drafts list of DraftFragment: each row of the draft query is read as a DraftCursorRecord.
 */
public class DraftAdapter extends LoaderEntityAdapter<DraftCursorRecord, DraftViewHolder> {

    public DraftAdapter(Context context, LoaderManager loaderManager) {
        super(context, loaderManager);
    }

    @Override
    public DraftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same kind of holder.
        return new DraftViewHolder(parent);
    }

    @Override
    public DraftCursorRecord readEntity(Cursor cursor) {
        // Reads whatever row the cursor is at when it is handed in; this method never moves the
        // cursor.
        return new DraftCursorRecord(cursor);
    }
}
