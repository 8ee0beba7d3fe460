/*
 * Fills the synchronization row's five view fields from its inflated layout, finding each id under
 * source and checking its type.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;

import butterknife.internal.Utils;

public class SynchronizationItem_ViewBinding implements Unbinder {
  /**
   * Runs when the row's constructor calls ButterKnife.bind, so the fields are set before that
   * constructor sets the detail maximum and the last-sync label.
   */
  public SynchronizationItem_ViewBinding(SynchronizationItem target, View source) {
    View view;
    // Each lookup throws IllegalStateException, naming the field, when the id is absent; castView
    // throws when the view has a different type.
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.syncitem_title_text, "field 'title'");
    target.title = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.syncitem_title_text, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.syncitem_action_text, "field 'action'");
    target.action = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.syncitem_action_text, "field 'action'", TextView.class);
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.syncitem_subaction_text, "field 'subAction'");
    target.subAction = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.syncitem_subaction_text, "field 'subAction'", TextView.class);
    // progress must be an I4AProgressBar and detailProgress a plain ProgressBar; if the layout
    // declares other classes, binding fails.
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.syncitem_progress, "field 'progress'");
    target.progress = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.syncitem_progress, "field 'progress'", I4AProgressBar.class);
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.syncitem_detail_progress, "field 'detailProgress'");
    target.detailProgress = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.syncitem_detail_progress, "field 'detailProgress'", ProgressBar.class);
  }

  @Override()
  public void unbind() {
  }
}
