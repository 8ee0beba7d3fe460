/*
 * Binds the divider, the new-draft button and the form icon of the form select layout to
 * NewDraftFragment fields, throwing if any id is missing or has the wrong view type; unbind clears
 * nothing.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.newdraft;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class NewDraftFragment_ViewBinding implements Unbinder {
  public NewDraftFragment_ViewBinding(NewDraftFragment target, View source) {
    target.divider = Utils.castView(Utils.findRequiredView(source, R.id.form_select_divider, "field 'divider'"), R.id.form_select_divider, "field 'divider'", TextView.class);
    // The button field is the whole container layout, so its clicks cover the row rather than only
    // the icon.
    target.button = Utils.castView(Utils.findRequiredView(source, R.id.form_select_container, "field 'button'"), R.id.form_select_container, "field 'button'", RelativeLayout.class);
    target.icon = Utils.castView(Utils.findRequiredView(source, R.id.form_select_icon, "field 'icon'"), R.id.form_select_icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
