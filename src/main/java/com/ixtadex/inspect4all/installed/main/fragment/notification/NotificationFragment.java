/*
 * Lists notifications one calendar month at a time and lets the user step between months, jump
 * back to the current month, pull to refresh and open a notification's details. Each change of
 * month rebuilds the cursor query from displayedMonth and restarts the loader; the sectioned list
 * adapter wraps the loader's results. Going back a month also requests a forced, expedited account
 * sync when the network is up. While the fragment is started it listens for sync events and
 * reloads the list when a notification sync reports in.
 */
package com.ixtadex.inspect4all.installed.main.fragment.notification;

import android.content.ContentResolver;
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
import com.ixtadex.inspect4all.installed.main.activity.notification.NotificationDetailActivity;

import app.account.AccountHelper;
import app.cache.QueryHelper;
import app.cache.SelectBuilder;
import app.model2.JsCallType;
import app.notification.NotificationAdapter;
import app.notification.NotificationRefreshListener;
import app.theme.ThemeManager;

import model.NotificationCursorItem;

import services.AppServices;

import query.CursorQuery;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.BaseDateTime;

import ordering.OrderedQuery;

import section.SectionedListAdapter;

import androidx.loader.app.LoaderManager;

import sync.SyncEvent;

import ui.cursor.DraftSelectCallback;
import ui.cursor.EntityViewHolder;
import ui.cursor.HorizontalDividerDecoration;

import contract.NotificationTable;

public class NotificationFragment extends ThemedFragment implements DraftSelectCallback<NotificationCursorItem> {

    @BindView(R.id.notification_month_previous) public View previous_month;
    @BindView(R.id.notification_month) public TextView month;
    @BindView(R.id.notification_month_next) public View next_month;
    @BindView(R.id.notification_refresh) public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.notification_list) public RecyclerView notifications;
    /**
     * Midnight UTC on day 1 of the month the fragment was created in. It is fixed at construction
     * and is the latest month the next arrow allows.
     */
    public final DateTime currentMonthStart;
    /**
     * First instant of the month on screen; both createQuery and the next-arrow check read it.
     */
    public DateTime displayedMonth;
    /**
     * Created in onViewCreated, so onResume, the click handlers and the sync handler all expect
     * the view to exist already.
     */
    public NotificationAdapter loader;
    public SectionedListAdapter listAdapter;

    public NotificationFragment() {
        super();
        currentMonthStart = new DateTime(DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay();
        this.displayedMonth = currentMonthStart;
    }

    /**
     * The whole cursor item travels as the "notification" extra, which is the same key the detail
     * fragment reads.
     */
    @Override
    public void onItemClick(EntityViewHolder<NotificationCursorItem> holder) {
        NotificationCursorItem entity = holder.entity;
        Intent intent = new Intent(getContext(), NotificationDetailActivity.class);
        intent.putExtra("notification", entity);
        startActivity(intent, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding the query on each resume picks up changes made while another screen was in
        // front.
        loader.query = createQuery();
        loader.restartQuery();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber, and this check stops a
        // repeated onStart from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter reports item clicks back to this fragment. The sectioned adapter wraps it
        // and adds section headers, using the list_section layout.
        loader = new NotificationAdapter(getContext(), LoaderManager.getInstance(this));
        loader.entityListener = this;
        loader.changeListener = new NotificationRefreshListener(NotificationFragment.this, 0);
        listAdapter = new SectionedListAdapter(
            getContext(),
            R.layout.list_section,
            R.id.section_header_text,
            loader
        );

        notifications.setAdapter(listAdapter);
        notifications.setLayoutManager(new LinearLayoutManager(getContext()));
        notifications.addItemDecoration(new HorizontalDividerDecoration(
            getContext(),
            1,
            ThemeManager.INSTANCE.colors.border
        ));

        swipeRefresh.setOnRefreshListener(new NotificationRefreshListener(
            NotificationFragment.this,
            1
        ));

        // Hides the next arrow on first display, because the fragment starts on the current month.
        updateNextMonthVisibility();

        loader.startQuery(15, createQuery());
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.view_main_notification_title);
    }

    /**
     * Limits the date to the range from the first millisecond of displayedMonth through its last
     * millisecond, ordered by date. For a 30-day month starting at midnight, until is 30 days
     * minus 1 ms after from, so the next month's first instant is left out.
     */
    public final CursorQuery createQuery() {
        DateTime from = this.displayedMonth;
        DateTime until = this.displayedMonth.plusMonths(1).minusMillis(1);
        return new OrderedQuery(QueryHelper
            .buildQuery(
                SelectBuilder.buildSelect(21),
                NotificationTable.CONTENT_URI,
                "deleted",
                "0",
                "date"
            )
            .between(from.getMillis(), until.getMillis())
            .orderBy("date")
        ).build();
    }

    /**
     * A month equal to or after the current one hides the arrow. INVISIBLE, unlike GONE, keeps the
     * arrow's layout space.
     */
    public final void updateNextMonthVisibility() {
        if (displayedMonth.isEqual(currentMonthStart) || displayedMonth.isAfter(currentMonthStart)) {
            next_month.setVisibility(View.INVISIBLE);
        } else {
            next_month.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a connection no sync is requested and a message is shown. The return value tells the
     * caller whether a sync was requested.
     */
    public final boolean syncMonth(int mode, DateTime when) {
        boolean canSync = new NetworkState(getContext()).isConnected();
        if (canSync) {
            new AccountHelper(getContext(), null);
            Bundle extras = new Bundle();
            // A mode that maps to 2 moves the sync month one later, a mode that maps to 1 moves it
            // one earlier, and any other value syncs the given month.
            switch (JsCallType.toMode(mode)) {
                case 2:
                    when = when.plusMonths(1);
                    break;
                case 1:
                    when = when.minusMonths(1);
                    break;
            }
            BaseDateTime month_start = AppServices.startOfMonth(when);
            BaseDateTime month_end = AppServices.endOfMonth(when);
            extras.putLong(
                "sync_from_date",
                month_start.getMillis()
            );
            extras.putLong(
                "sync_until_date",
                month_end.getMillis()
            );
            extras.putInt(
                "sync_type",
                15
            );
            extras.putBoolean(
                "force",
                true
            );
            extras.putBoolean(
                "expedited",
                true
            );
            // "force" and "expedited" are the standard ContentResolver sync extras. They ask the
            // framework to run the sync now, ignoring settings and backoff.
            ContentResolver.requestSync(
                ThemeManager.INSTANCE.account,
                "com.ixtadex.incontrol.klepierre.provider",
                extras
            );
        } else {
            Toast.makeText(getContext(), R.string.error_no_connection, Toast.LENGTH_SHORT).show();
        }
        return canSync;
    }

    /**
     * The new month is shown and reloaded from local data straight away; the sync runs separately,
     * and its event reloads the list again when it completes.
     */
    @OnClick(R.id.notification_month_previous) public void onPreviousMonth() {
        this.displayedMonth = this.displayedMonth.minusMonths(1);
        updateNextMonthVisibility();
        syncMonth(2, this.displayedMonth);

        loader.query = createQuery();
        loader.restartQuery();
    }

    /**
     * A tap on the month label returns to the current month and scrolls the list to the top.
     */
    @OnClick(R.id.notification_month) public void onMonthClicked() {
        this.displayedMonth = this.currentMonthStart;

        updateNextMonthVisibility();

        notifications.scrollToPosition(0);

        loader.query = createQuery();
        loader.restartQuery();
    }

    /**
     * There is no range check here; the arrow is visible only while the shown month is before the
     * current one.
     */
    @OnClick(R.id.notification_month_next) public void onNextMonth() {
        this.displayedMonth = this.displayedMonth.plusMonths(1);

        updateNextMonthVisibility();

        loader.query = createQuery();
        loader.restartQuery();
    }

    /**
     * Because the subscription is sticky, the last event posted before onStart registers is still
     * delivered. Delivery is on the main thread, so views can be updated directly. Only
     * notification syncs stop the refresh spinner and reload the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSyncThreadUpdateEvent(SyncEvent e) {
        if (e.hasType(SyncEvent.SyncThreadType.NOTIFICATIONS)) {
            swipeRefresh.setRefreshing(false);

            loader.query = createQuery();
            loader.restartQuery();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.main_drawer_toolbar_notification, container, false);
        ButterKnife.bind(this, vw);

        return vw;
    }
}
