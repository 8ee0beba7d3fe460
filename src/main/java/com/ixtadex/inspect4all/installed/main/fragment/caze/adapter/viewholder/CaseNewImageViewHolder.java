/*
 * Holds the thumbnail ImageView of one case image row; the constructor binds it with ButterKnife
 * from the item view.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.incontrol.klepierre.R;

/**
 * One thumbnail of the images attached to a case.
 */
public class CaseNewImageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by ButterKnife.bind in the constructor; non-null once the holder exists.
     */
    @BindView(R.id.thumbnail)
    public ImageView thumbnail;

    public CaseNewImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
