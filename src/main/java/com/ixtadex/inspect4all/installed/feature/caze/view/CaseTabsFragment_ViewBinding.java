/*
 * Binds viewPager and attaches a click listener to the add button that calls onAddClicked.
 * DebouncingOnClickListener ignores repeat clicks that arrive too close together, so a quick
 * double tap opens the new-case screen once. unbind is empty, so the listener stays on the button.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CaseTabsFragment_ViewBinding implements Unbinder {
  public CaseTabsFragment_ViewBinding(final CaseTabsFragment target, View source) {
    View view;
    target.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.case_viewpager, "field 'viewPager'"), R.id.case_viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.case_add, "method 'onAddClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
