/*
 * Binds the eight annotated views of CaseOverviewFragment. For each id it finds the view inside
 * the given root and casts it to the field's type. Butter Knife's Utils fails with an exception if
 * an id is missing or the view has another class, and the quoted text names the field in that
 * message. unbind does nothing, so the fields keep their view references afterwards.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

/**
 * ButterKnife.bind(this, view) locates this class by the target's name plus the _ViewBinding
 * suffix.
 */
public class CaseOverviewFragment_ViewBinding implements Unbinder {
  /**
   * source must be the inflated fragment_case_overview root, because every lookup searches only
   * below it.
   */
  public CaseOverviewFragment_ViewBinding(CaseOverviewFragment target, View source) {
    target.recyclerViewContainer = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view_container, "field 'recyclerViewContainer'"), R.id.recycler_view_container, "field 'recyclerViewContainer'", LinearLayout.class);
    target.emptyStateContainer = Utils.castView(Utils.findRequiredView(source, R.id.empty_state_container, "field 'emptyStateContainer'"), R.id.empty_state_container, "field 'emptyStateContainer'", ConstraintLayout.class);
    target.emptyStateIcon = Utils.castView(Utils.findRequiredView(source, R.id.empty_state_view_icon, "field 'emptyStateIcon'"), R.id.empty_state_view_icon, "field 'emptyStateIcon'", ImageView.class);
    target.emptyStateTitle = Utils.castView(Utils.findRequiredView(source, R.id.empty_state_title, "field 'emptyStateTitle'"), R.id.empty_state_title, "field 'emptyStateTitle'", TextView.class);
    target.searchEditText = Utils.castView(Utils.findRequiredView(source, R.id.search_bar_query, "field 'searchEditText'"), R.id.search_bar_query, "field 'searchEditText'", EditText.class);
    target.searchBarContainer = Utils.castView(Utils.findRequiredView(source, R.id.search_bar_order_container, "field 'searchBarContainer'"), R.id.search_bar_order_container, "field 'searchBarContainer'", LinearLayout.class);
    target.swipeRefresh = Utils.castView(Utils.findRequiredView(source, R.id.case_refresh, "field 'swipeRefresh'"), R.id.case_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.casesRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.case_list, "field 'casesRecyclerView'"), R.id.case_list, "field 'casesRecyclerView'", RecyclerView.class);
  }

  /**
   * The fields are not cleared, so they can still point at the old views after onDestroyView.
   */
  @Override
  public void unbind() {
  }
}
