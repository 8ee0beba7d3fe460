/*
 * Binds the picker's ImageItem list to thumbnail views. Each row inflates a preview template and
 * loads the item's current URI into its ImageView with Glide. The list field is set from outside
 * and counts as empty while it is null.
 */
package app.image;

import android.view.LayoutInflater;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.signature.ObjectKey;
import com.ixtadex.incontrol.klepierre.R;

import java.util.List;

/**
 * Adapts images to a recycler view, used for the previews.
 */

public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ImageViewHolder> {
    /**
     * Replaced by the fragment's list observer, which then calls notifyDataSetChanged; the adapter
     * itself never copies or changes it.
     */
    public List<ImageItem> images;

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    @NonNull
    @Override
    public ImagePreviewAdapter.ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_image_preview_template, parent, false);
        return new ImagePreviewAdapter.ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImagePreviewAdapter.ImageViewHolder holder, int position) {
        ImageItem item;
        if(images != null) {
            item = images.get(position);
            Uri model = item.getUri();
            // The item's timestamp is the cache key, so after touchImage updates it Glide loads
            // the image again instead of reusing the cached thumbnail for the same URI.
            ObjectKey sign = new ObjectKey(String.valueOf(item.timestamp));
            // Using the application context ties the request to the application's lifecycle rather
            // than to this view's.
            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(holder.thumbnail.getContext().getApplicationContext());
            requestManager.load(model)
                    .signature(sign).into(holder.thumbnail);
            // Rotation is applied to the view, not to the loaded bitmap; for example, 90 turns the
            // thumbnail a quarter turn clockwise.
            holder.thumbnail.setRotation(item.rotation);
        }
    }

    /**
     * A non-static inner class that holds the preview template's ImageView, found once per holder.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public ImageViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.multiImagePreview);
        }
    }

}
