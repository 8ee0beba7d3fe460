/*
 * Shows one draft row: it inflates the draft list item, binds its views with ButterKnife and fills
 * them from a DraftCursorRecord.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.newdraft;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.view.LayoutInflater;
import com.ixtadex.incontrol.klepierre.R;

import entity.BaseEntity;
import model.Draft;

import records.DraftCursorRecord;

import ui.cursor.EntityViewHolder;

import java.util.Locale;

public class DraftItemViewHolder extends EntityViewHolder {
    @BindView(R.id.draft_select_icon)
    public ImageView icon;
    @BindView(R.id.draft_select_name)
    public TextView name;
    @BindView(R.id.draft_select_shared)
    public TextView shared;
    @BindView(R.id.draft_select_updated)
    public TextView updated;
    @BindView(R.id.draft_select_sync)
    public ImageView sync;

    public DraftItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.draft_select_item, parent, false));
        // Views are bound against the inflated item here, so the fields are set before setEntity
        // runs.
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public void setEntity(BaseEntity entity) {

        // Any other entity type fails this cast, so the adapter must supply DraftCursorRecord
        // rows.
        DraftCursorRecord draft = (DraftCursorRecord) entity;
        this.entity = draft;

        name.setText(draft.name);
        // format the last update time for the default locale
        updated.setText(draft.dateLastUpdated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault()));

        // The sync icon flags drafts in any state other than synchronized.
        if (draft.syncState == Draft.SyncState.SYNCHRONIZED) {
            sync.setVisibility(View.GONE);
        } else {
            sync.setVisibility(View.VISIBLE);
        }

        // The shared label appears only when the draft has share data.
        if (draft.share != null) {
            shared.setVisibility(View.VISIBLE);
        } else {
            shared.setVisibility(View.GONE);
        }

    }

}
