/*
 * Binds the six views of the expanded draft layout to ExpandedDraftItem's fields. Each view is
 * looked up by id and cast to the field's type, and the lookup throws if the layout lacks it. The
 * overflow icon also gets a debounced click listener that calls showPopupMenu.
 */
package com.ixtadex.inspect4all.installed.main.fragment.draft;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

public class ExpandedDraftItem_ViewBinding implements Unbinder {

  public ExpandedDraftItem_ViewBinding(final ExpandedDraftItem target, View source) {
    View view;
    target.sync = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.draft_item_sync, "field 'sync'"), R.id.draft_item_sync, "field 'sync'", ImageView.class);
    // The clicked view is passed through to showPopupMenu, so the popup anchors on the overflow
    // icon itself, unlike the list row, which anchors on the whole row.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.draft_item_overflow, "field 'overflow' and method 'showPopupMenu'"); target.overflow = butterknife.internal.Utils.castView(view, R.id.draft_item_overflow, "field 'overflow'", ImageView.class); view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() { @Override public void doClick(View v) { target.showPopupMenu(v); } });
    target.name = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.draft_item_name, "field 'name'"), R.id.draft_item_name, "field 'name'", TextView.class);
    target.createdDate = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.draft_item_created_date, "field 'createdDate'"), R.id.draft_item_created_date, "field 'createdDate'", TextView.class);
    target.updatedDate = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.draft_item_updated_date, "field 'updatedDate'"), R.id.draft_item_updated_date, "field 'updatedDate'", TextView.class);
    target.description = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.draft_item_description, "field 'description'"), R.id.draft_item_description, "field 'description'", TextView.class);
  }

  /**
   * unbind leaves the fields and the listener in place.
   */
  @Override
  public void unbind() {
  }
}
