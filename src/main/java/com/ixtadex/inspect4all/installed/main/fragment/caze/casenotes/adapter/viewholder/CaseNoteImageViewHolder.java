package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.datepicker.f_2;
import com.ixtadex.incontrol.klepierre.R;

public class CaseNoteImageViewHolder extends RecyclerView.ViewHolder {
    @BindView
    public ImageView imageView;

    /**
     * Binding runs after super so that itemView is already set when ButterKnife looks up the image
     * view.
     */
    public CaseNoteImageViewHolder(ViewGroup parent) {
        super(f_2.a(parent, R.layout.case_note_image_item, parent, false));

        ButterKnife.bind(this, itemView);
    }
}
