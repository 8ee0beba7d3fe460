/*
 * Fills the header's icon and logo fields from its inflated layout. It throws if either id is
 * missing or is not an ImageView.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class NavigationHeaderItem_ViewBinding implements Unbinder {
  public NavigationHeaderItem_ViewBinding(NavigationHeaderItem target, View source) {
    View view;
    // Both fields must be bound before the header's constructor uses them for icons and tinting.
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.navheader_icon, "field 'icon'");
    target.icon = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.navheader_icon, "field 'icon'", ImageView.class);
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.navheader_logo, "field 'logo'");
    target.logo = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.navheader_logo, "field 'logo'", ImageView.class);
  }

  @Override()
  public void unbind() {
  }
}
