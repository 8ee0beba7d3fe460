/*
 * One row of the drafts list. It inflates the item layout, binds its views and, in setEntity,
 * copies a DraftCursorRecord into the labels and icons. It also keeps the record in entity for the
 * fragment's click handler. The overflow action opens a popup menu whose item clicks go to
 * CallbackAdapter.
 */
package com.ixtadex.inspect4all.installed.main.fragment.draft;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;

import entity.BaseEntity;
import model.Draft;

import records.DraftCursorRecord;

import androidx.appcompat.view.SupportMenuInflater;

import app.db.migration.CallbackAdapter;

import java.util.Locale;

import ui.cursor.EntityViewHolder;

public class DraftViewHolder extends EntityViewHolder<DraftCursorRecord> {

    @BindView(R.id.draft_item_overflow)
    public ImageView overflow;
    @BindView(R.id.draft_item_sync)
    public ImageView sync;

    @BindView(R.id.draft_item_name)
    public TextView name;
    @BindView(R.id.draft_item_shared)
    public TextView shared;
    @BindView(R.id.draft_item_created_date)
    public TextView createdDate;
    @BindView(R.id.draft_item_updated_date)
    public TextView updatedDate;
    @BindView(R.id.draft_item_description)
    public TextView description;

    public static final int DEFAULT_INDEX = 0;

    public DraftViewHolder(ViewGroup listGroup) {
        // attachToRoot is false because the RecyclerView adds the row itself; listGroup only
        // supplies the context and layout params.
        super(LayoutInflater.from(listGroup.getContext()).inflate(R.layout.main_drawer_toolbar_draft_item, listGroup, false));
        ButterKnife.bind(this, itemView);
    }

    @OnClick
    public void showPopupMenu() {
        // The popup anchors to the whole row view, not to the tapped icon.
        final PopupMenu menu = new PopupMenu(getContext(), itemView);
        menu.setOnMenuItemClickListener(new CallbackAdapter(this));
        final SupportMenuInflater inflater = new SupportMenuInflater(getContext());
        inflater.inflate(R.menu.draft_item_popup_menu, menu.getMenu());
        menu.show();
    }

    @Override
    public void setEntity(DraftCursorRecord entity) {

        final DraftCursorRecord cursorRecord = (DraftCursorRecord)entity;

        // The record is stored before the views are filled, because DraftFragment.onItemClick
        // reads this field to decide what to open.
        this.entity = cursorRecord;

        name.setText(cursorRecord.name);
        // Both dates print as day-month-year with 24-hour time, in the device's default locale.
        createdDate.setText(cursorRecord.dateCreated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault()));
        updatedDate.setText(cursorRecord.dateLastUpdated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault()));
        description.setText((cursorRecord.description));

        // The sync icon shows for any state other than SYNCHRONIZED.
        if (cursorRecord.syncState == Draft.SyncState.SYNCHRONIZED)
            sync.setVisibility(View.GONE);
        else
            sync.setVisibility(View.VISIBLE);

        // The shared label appears only when the record has a non-null share value.
        if (cursorRecord.share != null)
            shared.setVisibility(View.VISIBLE);
        else
            shared.setVisibility(View.GONE);
    }
}
