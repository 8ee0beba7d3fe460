/*
 * Lists the tasks of one calendar month in sections, with buttons to step between months, jump
 * back to the current month, pull to refresh and add a task. currentMonth holds the first instant
 * of the shown month in UTC. Each navigation method changes it, rebuilds the query with
 * buildTaskQuery and restarts the adapter, in that order. Moving to a month before or after the
 * current one also asks the sync adapter to fetch that month, and a TASKS sync event received over
 * EventBus between onStart and onStop stops the refresh spinner and reloads the list.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.NetworkState;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;
import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;
import com.ixtadex.inspect4all.installed.main.activity.task.TaskDetailActivity;
import com.ixtadex.inspect4all.installed.task.TaskEditorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import app.account.AccountHelper;
import contract.TaskQueryFilter;
import app.cache.QueryHelper;
import app.cache.SelectBuilder;
import entity.StatusRecord;
import ui.cursor.DraftSelectCallback;
import ui.cursor.EntityViewHolder;
import ui.cursor.HorizontalDividerDecoration;
import listener.TaskFragmentListener;
import query.CursorQuery;
import section.SectionedListAdapter;
import content.querybuilder.QueryStep;
import ordering.OrderedQuery;
import androidx.loader.app.LoaderManager;
import sync.SyncEvent;
import app.theme.ThemeManager;
import services.AppServices;
import app.model2.JsCallType;

public class TaskFragment extends ThemedFragment
    implements DraftSelectCallback<StatusRecord>, TaskViewHolder.TaskMenuListener {

    @OnClick
    public void onAddClicked() {
        Context context = getContext();
        int flag = TaskEditorActivity.DEFAULT_FLAG;
        Intent intent =
            new Intent(context, TaskEditorActivity.class);

        startActivity(intent, null);
    }

    @OnClick
    public void onMonthClicked() {
        // Resets to the first day of the current month at 00:00 UTC, the same value currentMonth
        // starts with.
        resetOnLoad = true;
        currentMonth = new DateTime(DateTimeZone.UTC)
            .withDayOfMonth(1)
            .withTimeAtStartOfDay();

        adapter.query = buildTaskQuery();
        adapter.restartQuery();
    }

    @OnClick
    public void onNextMonth() {
        currentMonth = currentMonth.plusMonths(1);

        // Sync is requested only for months after the current one: stepping from the current month
        // to the next one syncs it, while stepping back into the current month does not.
        if (currentMonth.isAfter(new DateTime()
            .withDayOfMonth(1)
            .withTimeAtStartOfDay())) {
            // Direction 3 here and 2 in onPreviousMonth are mapped through JsCallType.ordinal
            // inside requestMonthSync.
            requestMonthSync(3, currentMonth);
        }

        adapter.query = buildTaskQuery();
        adapter.restartQuery();
    }

    @OnClick
    public void onPreviousMonth() {
        currentMonth = currentMonth.minusMonths(1);

        // Mirror of onNextMonth: only months earlier than the current one request a sync.
        if (currentMonth.isBefore(new DateTime()
            .withDayOfMonth(1)
            .withTimeAtStartOfDay())) {
            requestMonthSync(2, currentMonth);
        }

        adapter.query = buildTaskQuery();
        adapter.restartQuery();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding the query on every resume picks up tasks that changed while another activity
        // was in front.
        adapter.query = buildTaskQuery();
        adapter.restartQuery();
    }

    @Override
    public void onItemClick(EntityViewHolder<StatusRecord> holder) {
        StatusRecord task =
            holder.entity;

        Context context = getContext();
        int flag = TaskDetailActivity.DEFAULT_FLAG;
        Intent intent =
            new Intent(context, TaskDetailActivity.class);
        intent.putExtra("task", task);
        startActivity(intent, null);
    }

    /**
     * Because delivery is sticky, the last posted SyncEvent arrives right after registration in
     * onStart, so a sync that finished while the fragment was stopped still reloads the list;
     * other sync types are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSyncThreadUpdateEvent(
        SyncEvent event) {
        if (event.hasType(SyncEvent.SyncThreadType.TASKS)) {
            swipeRefresh.setRefreshing(false);
            adapter.query = buildTaskQuery();
            adapter.restartQuery();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus throws when a subscriber that is already registered registers again, hence the
        // check; onStop unregisters in the same guarded way.
        if (!EventBus.getDefault().isRegistered(
            this)) {
            EventBus.getDefault().register(
                this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(
            this)) {
            EventBus.getDefault().unregister(
                this);
        }

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter runs its queries through this fragment's LoaderManager. Item clicks come
        // back to onItemClick, and change notifications go to a TaskFragmentListener built with 0,
        // while swipe-refresh uses one built with 1.
        adapter =
            new TaskAdapter(getContext(),
                LoaderManager.getInstance(this), this);

        adapter.entityListener = this;
        adapter.changeListener = new TaskFragmentListener(this, 0);

        // Wraps the task adapter so that rows are grouped under section headers inflated from
        // list_section.
        sectionAdapter = new SectionedListAdapter(
            getContext(), R.layout.list_section, R.id.section_header_text, adapter);

        tasks.setAdapter(sectionAdapter);
        tasks.setLayoutManager(new LinearLayoutManager(getContext()));
        tasks.addItemDecoration(new HorizontalDividerDecoration(
            getContext(),
            1,
            ThemeManager.INSTANCE.colors.border));

        swipeRefresh.setOnRefreshListener(
            new TaskFragmentListener(this, 1));

        fab.applyTheme(getContext());
        // Starts the first query, with id 14, for the month in currentMonth.
        adapter.startQuery(14, buildTaskQuery());
    }

    @Override
    public String getTitle() {
        return getContext()
            .getString(R.string.view_main_task_title);
    }

    /**
     * When online, requests a forced, expedited month sync (sync type 12) and returns true; when
     * offline, it only shows a toast and returns false. The month moves back one when
     * JsCallType.ordinal maps the direction to 1 and forward one when it maps to 2; any other
     * value syncs the given month unchanged. The window runs from AppServices.startOfMonth to
     * endOfMonth of that month, in milliseconds.
     */
    public final boolean requestMonthSync(int direction, DateTime month) {
        Context ctx = getContext();
        NetworkState cpg = new NetworkState(ctx);

        if (cpg.isConnected()) {
            Context ctx2 = getContext();
            AccountHelper ah = new AccountHelper(ctx2, null);

            Bundle bundle = new Bundle();

            switch (JsCallType.ordinal(direction)) {
                case 1:
                    month = month.minusMonths(1);
                    break;

                case 2:
                    month = month.plusMonths(1);
                    break;

                default:
                    break;
            }

            bundle.putLong("sync_from_date", AppServices.startOfMonth(month).getMillis());
            bundle.putLong("sync_until_date", AppServices.endOfMonth(month).getMillis());
            bundle.putInt("sync_type", 12);
            bundle.putBoolean("force", true);
            bundle.putBoolean("expedited", true);

            ContentResolver
                .requestSync(
                    ThemeManager.INSTANCE.account,
                    "com.ixtadex.incontrol.klepierre.provider", bundle);

            return true;
        } else {
            Toast
                .makeText(
                    getContext(),
                    R.string.error_no_connection, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Covers exactly the shown month: start is currentMonth and end is one millisecond before the
     * next month begins. For example, that is the first of a month at 00:00:00.000 through its
     * last day at 23:59:59.999 UTC. QueryHelper gets the deleted column with the value 0 and the
     * date column, and the range and ordering both apply to date.
     */
    public final CursorQuery buildTaskQuery() {
        DateTime start = currentMonth;
        DateTime end = start.plusMonths(1).minusMillis(1);

        QueryStep withWhereClause =
            QueryHelper
                .buildQuery(
                    SelectBuilder.buildSelect(21), TaskQueryFilter.CONTENT_URI,
                    "deleted",
                    "0",
                    "date")
                .between(start.getMillis(), end.getMillis())
                .orderBy("date");

        return new OrderedQuery(withWhereClause)
            .build();
    }

    public static final int unsetValue =
        0;
    public SectionedListAdapter sectionAdapter;
    public TaskAdapter adapter;

    @BindView(R.id.task_month)
    public TextView month;
    @BindView(R.id.task_add)
    public ThemedFloatingActionButton fab;
    @BindView(R.id.task_month_next)
    public View next_month;
    @BindView(R.id.task_month_previous)
    public View previous_month;
    @BindView(R.id.task_refresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.task_list)
    public RecyclerView tasks;
    public boolean resetOnLoad = true;

    /**
     * Starts on the first day of the current month at the start of the day in UTC; the handlers
     * only move it by whole months, so it stays on day 1.
     */
    public DateTime currentMonth = new DateTime(DateTimeZone.UTC).withDayOfMonth(1)
        .withTimeAtStartOfDay();

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
            .inflate(R.layout.main_drawer_toolbar_task, container, false);

        // Binding here makes the month buttons, the list and the refresh view available to
        // onViewCreated.
        ButterKnife.bind(this, view);

        return view;
    }
}
