/*
 * One row of the case-note image list. The constructor inflates the image item layout against the
 * parent without attaching it, since RecyclerView adds rows itself, and then binds imageView from
 * that row.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.view.LayoutInflater;
import com.ixtadex.incontrol.klepierre.R;

public class CaseNoteImageViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image_view)
    public ImageView imageView;

    public CaseNoteImageViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.case_note_image_item, parent, false));

        ButterKnife.bind(this, itemView);
    }
}
