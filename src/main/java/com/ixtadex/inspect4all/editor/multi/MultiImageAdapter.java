/*
 * Feeds a horizontal thumbnail strip from a shared list of ImageItem objects: each row loads its
 * image through Glide, shows the item's rotation and is marked selected when its position equals
 * selectedPosition. A tap on a row writes that row's position to the preview fragment's view model
 * as the current index, which is how thumbnail taps change the shown image.
 */
package com.ixtadex.inspect4all.editor.multi;

import android.view.LayoutInflater;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.signature.ObjectKey;
import com.ixtadex.incontrol.klepierre.R;

import app.image.ImageItem;

import java.util.List;

public class MultiImageAdapter extends RecyclerView.Adapter {
    public List<ImageItem> images;
    public int selectedPosition = 0;

    public interface OnImageClickListener {
    }

    public OnImageClickListener listener;

    @Override
    public int getItemCount() {
        // A null list gives an empty strip instead of failing.
        if (images == null) return 0;
        return images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_thumb_bar_item, parent, false);
        return new ThumbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbViewHolder viewHolder = (ThumbViewHolder) holder;
        if (images != null) {
            ImageItem item = images.get(position);
            Uri imageUri = item.getUri();
            // Keying the request on the item's timestamp makes Glide treat a changed timestamp as
            // a new image and reload it instead of reusing a cached bitmap for the same Uri.
            ObjectKey signature = new ObjectKey(String.valueOf(item.timestamp));

            // The application context ties the request to the application's lifetime rather than
            // to this view's screen.
            RequestManager requestManager = Glide.with(viewHolder.thumbnail.getContext().getApplicationContext());
            requestManager.load(imageUri)
                    .thumbnail(0.1F)
                    .signature(signature).into(viewHolder.thumbnail);

            // Rotation is applied to the view, not the bitmap: a rotation of 270 turns the
            // thumbnail while the file stays as it is.
            viewHolder.thumbnail.setRotation(item.rotation);
            viewHolder.itemView.setSelected(position == selectedPosition);
        }
    }

    public class ThumbViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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
            OnImageClickListener listener = MultiImageAdapter.this.listener;
            if (listener != null) {
                // Taps do nothing while no listener is set, and the cast below requires the
                // listener to be a MultiImagePreviewFragment.
                int position = getAdapterPosition();
                ((MultiImagePreviewFragment) listener).viewModel.setCurrentIndex(position);
            }
        }
    }
}
