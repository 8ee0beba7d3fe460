/*
 * Connects the CaseViewHolder view fields to the views of an inflated row, in the shape
 * ButterKnife uses for its generated binding classes. ButterKnife.bind in the holder's constructor
 * creates it, so all fields are set before setEntity can run. The constructor looks up each id in
 * source with Utils.findRequiredView, which throws when the id is absent. Utils.castView then
 * throws when the view is not of the field's type. The quoted field text names the field in those
 * error messages.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

public class CaseViewHolder_ViewBinding implements Unbinder {
    public CaseViewHolder_ViewBinding(CaseViewHolder viewHolder, View source) {
        // priority is declared as a plain View, so its lookup needs no cast.
        viewHolder.priority = Utils.findRequiredView(source, R.id.priority_indicator, "field 'priority'");
        viewHolder.createdDateTextView = Utils.castView(Utils.findRequiredView(source, R.id.created_date_text_view, "field 'createdDateTextView'"), R.id.created_date_text_view, "field 'createdDateTextView'", TextView.class);
        viewHolder.deadlineContainer = Utils.castView(Utils.findRequiredView(source, R.id.deadline_container, "field 'deadlineContainer'"), R.id.deadline_container, "field 'deadlineContainer'", LinearLayout.class);
        viewHolder.deadlineTitleTextView = Utils.castView(Utils.findRequiredView(source, R.id.deadline_title_text_view, "field 'deadlineTitleTextView'"), R.id.deadline_title_text_view, "field 'deadlineTitleTextView'", TextView.class);
        viewHolder.titleTextView = Utils.castView(Utils.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'"), R.id.title_text_view, "field 'titleTextView'", TextView.class);
        viewHolder.statusTextView = Utils.castView(Utils.findRequiredView(source, R.id.status_text_view, "field 'statusTextView'"), R.id.status_text_view, "field 'statusTextView'", TextView.class);
        viewHolder.ownerContainer = Utils.castView(Utils.findRequiredView(source, R.id.owner_container, "field 'ownerContainer'"), R.id.owner_container, "field 'ownerContainer'", LinearLayout.class);
        viewHolder.ownerImageView = Utils.castView(Utils.findRequiredView(source, R.id.owner_icon_image_view, "field 'ownerImageView'"), R.id.owner_icon_image_view, "field 'ownerImageView'", ImageView.class);
        viewHolder.ownerTitleTextView = Utils.castView(Utils.findRequiredView(source, R.id.owner_title_text_view, "field 'ownerTitleTextView'"), R.id.owner_title_text_view, "field 'ownerTitleTextView'", TextView.class);
        viewHolder.noteContainer = Utils.castView(Utils.findRequiredView(source, R.id.note_container, "field 'noteContainer'"), R.id.note_container, "field 'noteContainer'", LinearLayout.class);
        viewHolder.noteCountTextView = Utils.castView(Utils.findRequiredView(source, R.id.note_count_text_view, "field 'noteCountTextView'"), R.id.note_count_text_view, "field 'noteCountTextView'", TextView.class);
        // The layout must contain every one of these ids with a matching view type, or building
        // the holder fails with an exception.
        viewHolder.caseNumberTextView = Utils.castView(Utils.findRequiredView(source, R.id.case_number_text_view, "field 'caseNumberTextView'"), R.id.case_number_text_view, "field 'caseNumberTextView'", TextView.class);
    }

    /**
     * Unbinding does nothing, so the fields keep their view references for as long as the holder
     * lives.
     */
    @Override
    public void unbind() {
    }
}
