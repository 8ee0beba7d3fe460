package com.ixtadex.inspect4all.editor.multi;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.f_2;
import com.bumptech.glide.g_2;
import com.ixtadex.incontrol.klepierre.R;

import app.image.ImageItem;

import java.util.List;

/**
 * Backs the thumbnail bar. The image list may be null, which shows an empty bar.
 */
public class MultiImageAdapter extends RecyclerView.e_2 {
    public List<ImageItem> images;
    public int selectedPosition = 0;

    /**
     * Has no methods. Clicks reach the view model only when the listener is a
     * MultiImagePreviewFragment.
     */
    public interface OnImageClickListener {
    }

    public OnImageClickListener listener;

    @Override
    public int a() {
        if (images == null) return 0;
        return images.size();
    }

    @Override
    public RecyclerView.b0_2 h(ViewGroup parent, int viewType) {
        View view = com.google.android.material.datepicker.f_2.a(parent, R.layout.image_thumb_bar_item, parent, false);
        return new ThumbViewHolder(view);
    }

    @Override
    public void g(RecyclerView.b0_2 holder, int position) {
        ThumbViewHolder viewHolder = (ThumbViewHolder) holder;
        if (images != null) {
            ImageItem item = images.get(position);
            Uri imageUri = item.getUri();
            // The timestamp is part of Glide's cache key, so a new timestamp forces a fresh load
            // instead of a stale cached thumbnail.
            l2.b_2 signature = new l2.b_2(String.valueOf(item.timestamp));

            g_2 requestManager = com.bumptech.glide.b_2.d(viewHolder.thumbnail.getContext().getApplicationContext());
            f_2 requestBuilder = new f_2<>(requestManager.e, requestManager, Drawable.class, requestManager.f);
            requestBuilder.J = imageUri;
            requestBuilder.M = true;
            requestBuilder.L = 0.1F;
            ((f_2) requestBuilder.n(signature)).z(viewHolder.thumbnail);

            // Rotation not yet baked into the file is applied to the view instead.
            viewHolder.thumbnail.setRotation(item.rotation);
            // Only the row at selectedPosition is drawn as selected.
            viewHolder.itemView.setSelected(position == selectedPosition);
        }
    }

    public class ThumbViewHolder extends RecyclerView.b0_2 implements View.OnClickListener {
        public final ImageView thumbnail;
        public final View itemView;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.image_view);
            this.itemView = itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Any listener other than MultiImagePreviewFragment fails the cast below.
            OnImageClickListener listener = MultiImageAdapter.this.listener;
            if (listener != null) {
                int position = e();
                ((MultiImagePreviewFragment) listener).viewModel.setCurrentIndex(position);
            }
        }
    }
}
