/*
 * Connects DraftFragment's search bar and list views to its fields and handlers. The constructor
 * looks up each view by id in the inflated layout, casts it to the field's type and stores it on
 * the target. It then attaches listeners: text changes call updateQuery, taps on the direction
 * icon call changeAscendingState, and spinner selections call updateOrder. Each lookup throws if
 * its id is missing from the source view.
 */
package com.ixtadex.inspect4all.installed.main.fragment.draft;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

public class DraftFragment_ViewBinding implements Unbinder {
  public DraftFragment_ViewBinding(final DraftFragment target, View source) {
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.search_bar_query, "field 'query' and method 'updateQuery'"); target.query = butterknife.internal.Utils.castView(view, R.id.search_bar_query, "field 'query'", EditText.class);
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.updateQuery(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // DebouncingOnClickListener ignores a click that comes right after another, which guards the
    // direction toggle against rapid repeat taps.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.search_bar_ascending, "field 'ascending' and method 'changeAscendingState'"); target.ascending = butterknife.internal.Utils.castView(view, R.id.search_bar_ascending, "field 'ascending'", ImageView.class); view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() { @Override public void doClick(View v) { target.changeAscendingState(); } });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.search_bar_order, "field 'order' and method 'updateOrder'"); target.order = butterknife.internal.Utils.castView(view, R.id.search_bar_order, "field 'order'", Spinner.class); ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the selected position is forwarded; the row view and id are ignored, and a cleared
        // selection leaves orderBy unchanged.
        target.updateOrder(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.swipeRefresh = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.draft_refresh, "field 'swipeRefresh'"), R.id.draft_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.drafts = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.draft_list, "field 'drafts'"), R.id.draft_list, "field 'drafts'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
