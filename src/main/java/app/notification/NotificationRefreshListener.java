/*
 * Handles a NotificationFragment's cursor changes and swipe-to-refresh gestures. On each cursor
 * change it updates the month title and passes the loader's section headers to the list adapter.
 * On refresh it asks the fragment to sync the displayed month.
 */
package app.notification;

import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtadex.inspect4all.installed.main.fragment.notification.NotificationFragment;

import bravorio.DateFormats;
import section.SectionedListAdapter;
import ui.cursor.CursorRecyclerAdapter;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public final class NotificationRefreshListener implements CursorRecyclerAdapter.CursorChangeListener, SwipeRefreshLayout.OnRefreshListener {
    public final NotificationFragment fragment;

    @Override
    public void onChanged() {
        NotificationFragment notificationFragment = this.fragment;
        TextView month = notificationFragment.month;
        String formatted;
        // The year is shown only when the displayed month falls in a different year from now, so a
        // month of this year reads as just its name.
        if(notificationFragment.displayedMonth.year().get() == DateTime.now().year().get()) {
            formatted = DateFormats.formatLocal(DateTimeFormat.forPattern("MMMM"), notificationFragment.displayedMonth);
        } else {
            formatted = DateFormats.formatLocal(DateTimeFormat.forPattern("MMMM YYYY"), notificationFragment.displayedMonth);
        }

        month.setText(formatted);
        notificationFragment.listAdapter.setSections(notificationFragment.loader.items.toArray(new SectionedListAdapter.NotificationItem[0]));
    }

    @Override
    public void onRefresh() {
        NotificationFragment notificationFragment = this.fragment;
        // When syncMonth returns false the spinner is cleared here; otherwise it is left running.
        if(!notificationFragment.syncMonth(1, notificationFragment.displayedMonth)) {
            this.fragment.swipeRefresh.setRefreshing(false);
        }
    }

    public NotificationRefreshListener(NotificationFragment notificationFragment, int n) {
        this.fragment = notificationFragment;
    }
}
