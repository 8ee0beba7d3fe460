package com.ixtadex.inspect4all.editor.draft.location;

import android.view.View;
import android.widget.Button;

import binding.ButterKnifeUtils;
import binding.ClickAction;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

/**
 * Binds the select button and routes its taps to selectLocation(). The button must exist in the
 * layout.
 */
public class LocationFragment_ViewBinding implements Unbinder {
  public LocationFragment_ViewBinding(final LocationFragment target, View source) {
    View view;
    view = ButterKnifeUtils.findRequiredView(source, R.id.map_select_button, "field 'select' and method 'selectLocation'");
    target.select = ButterKnifeUtils.castView(view, R.id.map_select_button, "field 'select'", Button.class);
    view.setOnClickListener(new ClickAction() {
      @Override
      public void doClick(View clicked) {
        target.selectLocation();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
