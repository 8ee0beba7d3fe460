package com.ixtadex.inspect4all.installed.feature.caze.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import m1.b_2;
import m1.c_2;

public class CaseTabsFragment_ViewBinding implements Unbinder {
  public CaseTabsFragment_ViewBinding(final CaseTabsFragment target, View source) {
    View view;
    target.viewPager = c_2.b(c_2.c(source, R.id.case_viewpager, "field 'viewPager'"), R.id.case_viewpager, "field 'viewPager'", ViewPager.class);
    // The add button is looked up only to attach its click listener, which calls onAddClicked. It
    // is not stored in a field.
    view = c_2.c(source, R.id.case_add, "method 'onAddClicked'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.onAddClicked();
      }
    });
  }
}
