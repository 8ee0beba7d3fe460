/*
 * Binds the seven views of a draft row to DraftViewHolder's fields. Each view is looked up by id
 * and cast to the field's type, and the lookup throws if the layout lacks it. Only the overflow
 * icon gets a listener: a debounced click that calls showPopupMenu.
 */
package com.ixtadex.inspect4all.installed.main.fragment.draft;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

public class DraftViewHolder_ViewBinding implements Unbinder {

  public DraftViewHolder_ViewBinding(final DraftViewHolder target, View source) {
    target.sync = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.draft_item_sync, "field 'sync'"), R.id.draft_item_sync, "field 'sync'", ImageView.class);
    View view;
    // The click listener sits on the overflow icon, while showPopupMenu still anchors the popup to
    // the whole row rather than to this icon.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.draft_item_overflow, "field 'overflow' and method 'showPopupMenu'"); target.overflow = butterknife.internal.Utils.castView(view, R.id.draft_item_overflow, "field 'overflow'", ImageView.class); view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() { @Override public void doClick(View v) { target.showPopupMenu(); } });
    target.name = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.draft_item_name, "field 'name'"), R.id.draft_item_name, "field 'name'", TextView.class);
    target.shared = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.draft_item_shared, "field 'shared'"), R.id.draft_item_shared, "field 'shared'", TextView.class);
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
