package notes;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import app.db.migration.CallbackAdapter;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.adapter.viewholder.CaseNoteViewHolder;
import entity.CaseNoteEntity;
import ui.cursor.EntityViewHolder;
import ui.cursor.LoaderEntityAdapter;

/**
 * The notes of a case, loaded by the query given to startQuery. A tap on a note's images goes to
 * the noteListener.
 */
public class NoteAdapter extends LoaderEntityAdapter<CaseNoteEntity, EntityViewHolder<CaseNoteEntity>> {

    public NoteListener noteListener;

    public NoteAdapter(Context context, LoaderManager loaderManager) {
        super(context, loaderManager);
    }

    @Override
    public EntityViewHolder<CaseNoteEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        CaseNoteViewHolder holder = new CaseNoteViewHolder(parent);
        holder.imagePreviewCallback = new CallbackAdapter(this);
        return holder;
    }

    @Override
    public CaseNoteEntity readEntity(Cursor cursor) {
        return new CaseNoteEntity(cursor);
    }

    /** The screen that shows the notes; it hears of taps on a note's images. */
    public interface NoteListener {
    }
}
