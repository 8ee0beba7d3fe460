/*
 * Shows attached images as thumbnails in a RecyclerView. setImages replaces the backing list and
 * triggers a full rebind. Each bound row loads its bitmap from CloudStorage by the image's file
 * name, and a click on a row passes that file name and this adapter to a ClickHandler. Every row
 * uses one layout, whose resource id doubles as the view type handed to onCreateViewHolder.
 */
package app.cyrevan;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import model.AttachedImage;
import android.view.LayoutInflater;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.main.fragment.caze.adapter.viewholder.CaseNewImageViewHolder;
import app.json.ClickHandler;
import storage.CloudStorage;

import java.util.ArrayList;
import java.util.List;

public class CaseImageAdapter extends RecyclerView.Adapter {

    public final CloudStorage imageLoader;
    public ImageSelectListener listener;
    public List<AttachedImage> images;

    public CaseImageAdapter(Context context) {
        images = new ArrayList<>();
        imageLoader = new CloudStorage(context);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The click hands on the file name the thumbnail is loaded from.
        final String identifier = images.get(pos)
                .getFileName();
        // The bitmap is fetched inside binding, so it is loaded again each time a row is bound or
        // rebound.
        final Bitmap bitmap = imageLoader.loadBitmap(
                images.get(pos)
                        .getFileName());
        CaseNewImageViewHolder viewHolder = (CaseNewImageViewHolder) holder;
        viewHolder.thumbnail.setImageBitmap(bitmap);
        viewHolder.itemView.setOnClickListener(new ClickHandler(this, identifier));
    }

    public void setImages(List<AttachedImage> images) {
        // The contents are copied into the adapter's own list instead of keeping the caller's list
        // reference.
        this.images.clear();
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    public interface ImageSelectListener {
        void onImageSelected(String fileName);
    }

    @Override
    public int getItemViewType(int pos) {
        // The view type is the layout resource id itself, so onCreateViewHolder can inflate it
        // directly without a lookup.
        return R.layout.view_holder_case_new_image;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new CaseNewImageViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(type, parent, false));
    }

}
