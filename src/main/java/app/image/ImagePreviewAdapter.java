package app.image;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.incontrol.klepierre.R;

import java.util.List;

/**
 * Adapts images to a recycler view, used for the previews.
 */

public class ImagePreviewAdapter extends RecyclerView.e_2<ImagePreviewAdapter.ImageViewHolder> {
    public List<ImageItem> images;

    @Override
    public int a() {
        // A null list counts as zero items.
        return images == null ? 0 : images.size();
    }

    @NonNull
    @Override
    public ImagePreviewAdapter.ImageViewHolder h(@NonNull ViewGroup parent, int viewType) {
        View view = com.google.android.material.datepicker.f_2.a(parent, R.layout.multi_image_preview_template, parent, false);
        return new ImagePreviewAdapter.ImageViewHolder(view);
    }

    @Override
    public void g(ImagePreviewAdapter.ImageViewHolder holder, int position) {
        ImageItem item;
        // With a null list nothing is bound, and the holder keeps whatever it showed before.
        if(images != null) {
            item = images.get(position);
            Uri model = item.getUri();
            // The item's timestamp goes into the request as a string alongside the URI; touchImage
            // changes that timestamp.
            l2.b_2 sign = new l2.b_2(String.valueOf(item.timestamp));
            com.bumptech.glide.g_2 requestManager = com.bumptech.glide.b_2.d(holder.thumbnail.getContext().getApplicationContext());
            com.bumptech.glide.f_2 builder = new com.bumptech.glide.f_2<>(requestManager.e, requestManager, Drawable.class, requestManager.f);
            builder.J = model;
            builder.M = true;
            ((com.bumptech.glide.f_2) builder.n(sign)).z(holder.thumbnail);
            // Rotation is applied to the view only; the file itself is rotated when
            // ImageProcessingTask runs.
            holder.thumbnail.setRotation(item.rotation);
        }
    }

    public class ImageViewHolder extends RecyclerView.b0_2 {
        public final ImageView thumbnail;

        public ImageViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.multiImagePreview);
        }
    }

}
