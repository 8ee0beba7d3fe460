/*
 * Binds the map screen's select button to the fragment's select field and routes its debounced
 * clicks to selectLocation; a missing or non-Button view with that id makes the constructor throw.
 */
package com.ixtadex.inspect4all.editor.draft.location;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

public class LocationFragment_ViewBinding implements Unbinder {
  public LocationFragment_ViewBinding(final LocationFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.map_select_button, "field 'select' and method 'selectLocation'");
    target.select = Utils.castView(view, R.id.map_select_button, "field 'select'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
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
