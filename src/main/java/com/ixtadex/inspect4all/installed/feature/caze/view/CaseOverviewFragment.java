/*
 * Shows the case list for one tab. onCreateView inflates the layout, binds the views, tints the
 * empty-state widgets with the theme's primary color, and builds the view model from the CaseTab
 * found under "TYPE" in the arguments. onViewCreated then wires the adapter, the swipe-refresh
 * callback, the state observer and the search watcher, so it needs viewModel to exist already.
 * Search edits and menu picks store a value on the view model and start a new Thread running
 * RefreshTask, and onResume does the same. The view model receives EventBus events only between
 * onStart and onStop.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;

import app.theme.ThemeManager;
import app.tab.CaseTab;
import app.db.migration.CallbackAdapter;
import app.datasource.StateObserver;
import app.cache.MultiCache;
import app.cache.VariantDao;
import app.sync2.SyncRequester;
import caseview.CaseListAdapter;
import bravorio.CaseOverviewViewModel;
import bravorio.RefreshTask;
import ui.cursor.HorizontalDividerDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

/**
 * Serves as the adapter's click listener; onViewCreated sets casesAdapter.listener to this.
 */
public class CaseOverviewFragment extends ThemedFragment implements CaseListAdapter.OnCaseClickListener{

    public static final int FIRST_TAB_INDEX = 0;

    @BindView(R.id.recycler_view_container) public LinearLayout recyclerViewContainer;
    @BindView(R.id.empty_state_container) public ConstraintLayout emptyStateContainer;
    @BindView(R.id.empty_state_view_icon) public ImageView emptyStateIcon;
    @BindView(R.id.empty_state_title) public TextView emptyStateTitle;
    @BindView(R.id.search_bar_query) public EditText searchEditText;
    @BindView(R.id.search_bar_order_container) public LinearLayout searchBarContainer;
    @BindView(R.id.case_refresh) public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.case_list) public RecyclerView casesRecyclerView;

    /**
     * Assigned in onCreateView; every later lifecycle method dereferences it without a null check.
     */
    public  CaseOverviewViewModel viewModel;
    /**
     * Assigned in onViewCreated; updateEmptyState treats a null adapter the same as an empty list.
     */
    public CaseListAdapter casesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_overview, container, false);
        ButterKnife.bind(this, view);

        // hide search bar
        searchBarContainer.setVisibility(View.GONE);
        // Tints the icon and title with the primary color and multiplies the same color onto the
        // border drawable, so the container's outline matches.
        if (getContext() != null) {
            int color = ThemeManager.INSTANCE.colors.primary;
            emptyStateIcon.setColorFilter(color);
            emptyStateTitle.setTextColor(color);
            int drawableRes = R.drawable.bg_border_white_solid_transparent;
            // getDrawable can return null, and in that case the container keeps its current
            // background.
            Drawable background = ContextCompat.getDrawable(getContext(), drawableRes);
            if (background != null) {
                // MULTIPLY multiplies each channel and alpha. A white pixel (255,255,255)
                // multiplied by the color (0,120,200) becomes (0,120,200), and a fully transparent
                // pixel stays transparent.
                background.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
                emptyStateContainer.setBackground(background);
            }
        }
        // The tab must be a Parcelable under the key "TYPE". A missing arguments bundle or entry
        // throws NullPointerException here, and a Parcelable of another class throws
        // ClassCastException.
        CaseTab tab = (CaseTab) Objects.requireNonNull(Objects.requireNonNull(getArguments()).getParcelable("TYPE"));
        viewModel = new CaseOverviewViewModel(tab,
                new SyncRequester(Objects.requireNonNull(getContext())),
                new VariantDao(getContext(), 1),
                new MultiCache(getContext(), 1));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);

        int syncType = viewModel.tab.type;
        // The tab type is passed to the adapter so it can vary its rows by tab.
        casesAdapter = new CaseListAdapter(syncType);
        casesAdapter.listener = this;

        // Use a linear layout manager
        casesRecyclerView.setAdapter(casesAdapter);
        casesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        casesRecyclerView.addItemDecoration(
                new HorizontalDividerDecoration(getContext(), 1, ThemeManager.INSTANCE.colors.border));

        // add callback for swipe gesture
        swipeRefresh.setOnRefreshListener(new CallbackAdapter(this));

        // observe the state of the items
        viewModel.casesLiveData.observe(this, new StateObserver(this));

        // Set up search functionality
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                String query = editable.toString();
                // The query is stored before the thread starts so that the refresh reads the new
                // text. Each change starts its own thread, so typing three characters starts three
                // refreshes.
                viewModel.searchQuery = query == null ? "" : query;
                // reload the list in the background
                new Thread(new RefreshTask(viewModel, 1)).start();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // clear and inflate appropriate menu
        menu.clear();
        // Tab type 3 gets the recent-sort menu, and every other type gets the plain sort menu.
        int menuResId = viewModel.tab.type == 3
                ? R.menu.case_tabs_fragment_sort_recent_menu
                : R.menu.case_tabs_fragment_sort_menu;
        inflater.inflate(menuResId, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item's resource id itself becomes the sort order, so the view model must
        // recognise the ids from both menus. Returning false lets normal menu processing continue.
        viewModel.sortOrder = item.getItemId();
        new Thread(new RefreshTask(viewModel, 1)).start();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the refresh, so it reflects the items the adapter already holds.
        updateEmptyState();
        new Thread(new RefreshTask(viewModel, 0)).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check guards against EventBus throwing when the same subscriber is registered twice,
        // for example after a repeated onStart.
        if (!EventBus.getDefault().isRegistered(viewModel)) {
            EventBus.getDefault().register(viewModel);
        }
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop means the view model gets no events while the fragment
        // is stopped.
        if (EventBus.getDefault().isRegistered(viewModel)) {
            EventBus.getDefault().unregister(viewModel);
        }
        super.onStop();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onDestroyOptionsMenu() {
        hideKeyboard();
    }

    @Override
    public void onDestroyView() {
        hideKeyboard();
        super.onDestroyView();
    }

    // display the view to show the user we have no cases in this tab
    public final void updateEmptyState() {
        // The empty state shows only for tab type 1 with no items and no search text. An empty
        // type-1 tab with the query "ab" still shows the empty list, so a search with no hits does
        // not look like a tab with no cases. INVISIBLE keeps each container's layout space.
        if ((casesAdapter == null || casesAdapter.getItemCount() == 0)
                && viewModel.tab.type == 1
                && TextUtils.isEmpty(viewModel.searchQuery)) {
            recyclerViewContainer.setVisibility(View.INVISIBLE);
            emptyStateContainer.setVisibility(View.VISIBLE);
        } else {
            recyclerViewContainer.setVisibility(View.VISIBLE);
            emptyStateContainer.setVisibility(View.INVISIBLE);
        }
    }



}
