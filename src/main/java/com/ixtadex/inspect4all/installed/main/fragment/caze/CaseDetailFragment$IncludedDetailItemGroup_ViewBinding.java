/*
 * Binds the title and value text views of one IncludedDetailItemGroup from the given root view,
 * and fails through Utils when either id is missing or is not a TextView; unbind does nothing, so
 * both fields keep their views.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class CaseDetailFragment$IncludedDetailItemGroup_ViewBinding implements Unbinder {
  public CaseDetailFragment$IncludedDetailItemGroup_ViewBinding(CaseDetailFragment.IncludedDetailItemGroup target,
      View source) {
    target.title = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_item_title, "field 'title'"), R.id.case_detail_item_title, "field 'title'", TextView.class);
    target.value = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_item_value, "field 'value'"), R.id.case_detail_item_value, "field 'value'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
