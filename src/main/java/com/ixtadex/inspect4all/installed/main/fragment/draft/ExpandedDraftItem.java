/*
 * A layout view that shows one draft with the same name, dates, description and sync icon as the
 * list row, but without the shared label. setEntity passes the record to the base class first and
 * then fills the views. The overflow icon opens the draft popup menu, and its item clicks go to
 * MenuItemClickListener.
 */
package com.ixtadex.inspect4all.installed.main.fragment.draft;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;

import model.Draft;

import records.DraftCursorRecord;

import java.util.Locale;

import layouts.EntityItemLayout;

import document.MenuItemClickListener;

public class ExpandedDraftItem extends EntityItemLayout<DraftCursorRecord> {

    @BindView(R.id.draft_item_sync)
    public ImageView sync;
    @BindView(R.id.draft_item_overflow)
    public ImageView overflow;
    @BindView(R.id.draft_item_name)
    public TextView name;
    @BindView(R.id.draft_item_created_date)
    public TextView createdDate;
    @BindView(R.id.draft_item_updated_date)
    public TextView updatedDate;
    @BindView(R.id.draft_item_description)
    public TextView description;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Takes the context and XML attributes so the view can be inflated from a layout.
     */
    public ExpandedDraftItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.draft_item_overflow)
    public void showPopupMenu(View v) {
        // The popup anchors to the tapped view, which the binding passes in as the overflow icon.
        // The framework PopupMenu inflates the menu resource directly.
        final PopupMenu draftOptionsPopup = new PopupMenu(getContext(), v);
        draftOptionsPopup.setOnMenuItemClickListener(new MenuItemClickListener(this));
        draftOptionsPopup.inflate(R.menu.draft_item_popup_menu);
        draftOptionsPopup.show();
    }

    @Override
    public void setEntity(DraftCursorRecord entity) {
        super.setEntity(entity);
        name.setText(entity.name);
        // The dates use day-month-year with 24-hour time in the device's default locale, the same
        // as the list row.
        createdDate.setText(entity.dateCreated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault()));
        updatedDate.setText(entity.dateLastUpdated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault()));
        description.setText(entity.description);

        // As in the list row, the icon is hidden only for SYNCHRONIZED records.
        if (entity.syncState == Draft.SyncState.SYNCHRONIZED)
            sync.setVisibility(View.GONE);
        else
            sync.setVisibility(View.VISIBLE);
    }
}
