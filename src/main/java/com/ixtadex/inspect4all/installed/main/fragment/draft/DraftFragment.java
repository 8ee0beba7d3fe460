/*
 * Shows the user's drafts in a pull-to-refresh list with a search bar that filters by name,
 * chooses a sort column and flips the sort direction. The search text, sort column and direction
 * live in three fields that onCreate restores and onSaveInstanceState writes back. Each change to
 * one of them rebuilds the query through buildQuery, hands it to the adapter and restarts it.
 * Tapping a draft opens the editor only when the draft has a remote id; otherwise an error dialog
 * is shown.
 */
package com.ixtadex.inspect4all.installed.main.fragment.draft;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import app.db.migration.CallbackAdapter;
import app.json.ConfirmDialogCallback;
import app.sql.condition.IsNullCondition;
import app.sql.condition.NotCondition;
import app.theme.ThemeManager;
import app.ui.draft.DraftAdapter;
import androidx.loader.app.LoaderManager;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

import content.querybuilder.QueryStep;

import records.DraftCursorRecord;

import loader.LoaderFragment;

import ui.cursor.DraftSelectCallback;
import ui.cursor.EntityViewHolder;
import ui.cursor.HorizontalDividerDecoration;

import query.CursorQuery;
import ordering.DescendingQuery;
import ordering.OrderedQuery;
import app.cache.QueryHelper;
import app.cache.SelectBuilder;
import contract.DraftQueryFilter;

public class DraftFragment extends LoaderFragment implements DraftSelectCallback<DraftCursorRecord> {

    @BindView(R.id.draft_list)
    public RecyclerView drafts;
    @BindView(R.id.draft_refresh)
    public SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.search_bar_query)
    public EditText query;
    @BindView(R.id.search_bar_order)
    public Spinner order;
    @BindView(R.id.search_bar_ascending)
    public ImageView ascending;

    /**
     * Search state shared by buildQuery and the saved-state bundle. The defaults match spinner
     * position 0 and descending order, and onCreate falls back to the same values.
     */
    public String queryText = "";
    public String orderBy = "date_last_updated";
    public Boolean isAscending = false;
    public DraftAdapter adapter;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_drawer_toolbar_draft, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter is given this fragment's LoaderManager, and queries are started and
        // restarted on the adapter. entityListener is set to this fragment, whose onItemClick
        // handles row taps.
        adapter = new DraftAdapter(getContext(), LoaderManager.getInstance(this));
        adapter.entityListener = this;
        drafts.setAdapter(adapter);
        drafts.setLayoutManager(new LinearLayoutManager(getContext()));
        drafts.addItemDecoration(new HorizontalDividerDecoration(getContext(), 0x01, ThemeManager.INSTANCE.colors.border));
        // Pull-to-refresh is passed to CallbackAdapter; the indicator is only cleared again in
        // onSyncThreadUpdate.
        swipeRefresh.setOnRefreshListener(new CallbackAdapter(this));

        // The spinner labels come from the draftSort array, and their order must match the
        // position-to-column mapping in updateOrder.
        final ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(getContext(), R.layout.template_group_view, getResources().getStringArray(R.array.draftSort));
        order.setAdapter(sortAdapter);

        // The first query uses whatever state onCreate restored, because onCreate runs before the
        // view is created.
        adapter.startQuery(7, buildQuery());
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // These keys must stay identical to the ones read back in onCreate.
        outState.putString("query", queryText);
        outState.putString("order", orderBy);
        outState.putBoolean("ascending", isAscending);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the field defaults apply.
        if (savedInstanceState != null) {
            queryText = savedInstanceState.getString("query", "");
            orderBy = savedInstanceState.getString("order", "date_last_updated");
            isAscending = savedInstanceState.getBoolean("ascending", false);
        }
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.view_main_draft_title);
    }

    @OnItemSelected(R.id.search_bar_order)
    public void updateOrder(int position) {
        // Maps spinner positions to columns: 0 is the last-updated date, 1 is the name, and any
        // other position, such as 2, is the creation date.
        if (position == 0)
            orderBy = "date_last_updated";
        else if (position == 1)
            orderBy = "name";
        else
            orderBy = "date_created";

        // Each search-bar handler dereferences adapter, so it requires onViewCreated to have run.
        adapter.query = buildQuery();
        adapter.restartQuery();
    }

    @OnClick(R.id.search_bar_ascending)
    public void changeAscendingState() {
        // The toggle only flips direction; buildQuery then picks OrderedQuery or DescendingQuery
        // from the new value.
        isAscending = !isAscending;
        adapter.query = buildQuery();
        adapter.restartQuery();
    }

    @SuppressWarnings("unused")
    @OnTextChanged(R.id.search_bar_query)
    public void updateQuery(CharSequence query) {
        // This runs on every keystroke with the whole current text, so the query is rebuilt and
        // restarted once per character.
        queryText = query.toString();
        adapter.query = buildQuery();
        adapter.restartQuery();
    }

    /***********************************************************************************************
     * Data management and UI callbacks
     **********************************************************************************************/

    @Override
    public void showLoaderData(final LoaderFragment.LoaderId loaderId, final Cursor data, final int loaderToken) {

    }

    @Override
    public void onSyncThreadUpdate(final sync.SyncEvent event) {
        // Progress events leave the refresh indicator spinning; only a finished event clears it.
        if (event.isFinished())
            swipeRefresh.setRefreshing(false);
    }

    @Override
    public void resetLoaderUi(final LoaderFragment.LoaderId loaderId) {

    }

    @Override
    public void onItemClick(EntityViewHolder<DraftCursorRecord> holder) {
        // The cast assumes the adapter hands out DraftViewHolder instances; any other holder type
        // would throw ClassCastException.
        final DraftCursorRecord draft = ((DraftViewHolder) holder).entity;

        // A draft with no remote id is not opened. Instead the user gets a dismiss-only dialog
        // titled with the draft name.
        if (draft.remoteId == null) {
            final ThemedDialog dialog = new ThemedDialog();

            final Bundle args = new Bundle();
            args.putString("title_text", draft.name);
            args.putInt("message", R.string.view_draft_select_error_sync);
            args.putInt("positive", R.string.generic_response_ok);
            dialog.positiveListener = ConfirmDialogCallback.DISMISS;
            dialog.setArguments(args);
            dialog.show(getParentFragmentManager(), "ThemedDialog");
        }
        else
            startActivity(DraftEditorActivity.createDraftIntent(getContext(), draft), null);

    }

    /***********************************************************************************************
     * Query building
     **********************************************************************************************/

    public final CursorQuery buildQuery() {
        final CursorQuery cursorQuery;
        final QueryStep queryBuild;
        final QueryStep statusBuild;
        final QueryStep nameBuild;

        // Builds the filter as a chain: the "deleted" value "0", a NotCondition on "status" with
        // value "4", an IsNullCondition on "share", then a name match ordered by orderBy.
        queryBuild = QueryHelper.buildQuery(SelectBuilder.buildSelect(21), DraftQueryFilter.CONTENT_URI, "deleted", "0", "status");
        statusBuild = new NotCondition(queryBuild).value(Integer.toString(4)).and().column("share");
        // queryText is wrapped in percent wildcards, so "abc" becomes "%abc%" and matches names
        // containing it anywhere, while empty text gives "%%".
        nameBuild = new IsNullCondition(statusBuild).and().column("name").contains("%" + queryText + "%").orderBy(orderBy);

        // When isAscending is true the chain is wrapped in OrderedQuery; when it is false, which
        // is the default, it goes in DescendingQuery.
        if (isAscending)
            cursorQuery = new OrderedQuery(nameBuild).build();
        else
            cursorQuery = new DescendingQuery(nameBuild).build();

        return cursorQuery;
    }


    @Override
    public CursorQuery createQuery(final LoaderFragment.LoaderId loaderId, final Bundle args) {
        return null;
    }
}
