/*
 * Binds the five views of a draft row to DraftItemViewHolder fields; ButterKnife.bind finds this
 * class by the target's name plus _ViewBinding.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.newdraft;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class DraftItemViewHolder_ViewBinding implements Unbinder {
  public DraftItemViewHolder_ViewBinding(DraftItemViewHolder target, View source) {
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view has another type, so the layout must match each field.
    target.icon = Utils.castView(Utils.findRequiredView(source, R.id.draft_select_icon, "field 'icon'"), R.id.draft_select_icon, "field 'icon'", ImageView.class);
    target.name = Utils.castView(Utils.findRequiredView(source, R.id.draft_select_name, "field 'name'"), R.id.draft_select_name, "field 'name'", TextView.class);
    target.shared = Utils.castView(Utils.findRequiredView(source, R.id.draft_select_shared, "field 'shared'"), R.id.draft_select_shared, "field 'shared'", TextView.class);
    target.updated = Utils.castView(Utils.findRequiredView(source, R.id.draft_select_updated, "field 'updated'"), R.id.draft_select_updated, "field 'updated'", TextView.class);
    target.sync = Utils.castView(Utils.findRequiredView(source, R.id.draft_select_sync, "field 'sync'"), R.id.draft_select_sync, "field 'sync'", ImageView.class);
  }

  /**
   * Nothing is cleared, so the holder keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
