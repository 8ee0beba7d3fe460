package adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.ItemCache;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.adapter.viewholder.CaseNoteImageViewHolder;
import model.AttachedImage;
import storage.CloudStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of a case or case note, one below the other, given by their file ids.
 */
public class ImagePreviewAdapter extends RecyclerView.Adapter<CaseNoteImageViewHolder> {

    public List<String> values = new ArrayList<>();

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public CaseNoteImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CaseNoteImageViewHolder(parent);
    }

    /** An image whose file is not stored (yet) shows nothing. */
    @Override
    public void onBindViewHolder(CaseNoteImageViewHolder holder, int position) {
        AttachedImage image = (AttachedImage) new ItemCache(holder.itemView.getContext()).findByIdentifier(values.get(position));
        holder.imageView.setImageBitmap(image == null ? null
                : new CloudStorage(holder.itemView.getContext()).loadBitmap(image.getFileName()));
    }
}
