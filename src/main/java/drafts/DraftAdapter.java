package drafts;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import com.ixtadex.inspect4all.installed.main.fragment.form.newdraft.DraftItemViewHolder;

import entity.BaseEntity;
import records.DraftCursorRecord;
import ui.cursor.LoaderEntityAdapter;

/**
 * The open drafts of one form in NewDraftFragment: each row of the draft query is read as a
 * DraftCursorRecord.
 */
public class DraftAdapter extends LoaderEntityAdapter {

    public DraftAdapter(Context context, LoaderManager loaderManager) {
        super(context, loaderManager);
    }

    @Override
    public DraftItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftItemViewHolder(parent);
    }

    @Override
    public BaseEntity readEntity(Cursor cursor) {
        return new DraftCursorRecord(cursor);
    }
}
