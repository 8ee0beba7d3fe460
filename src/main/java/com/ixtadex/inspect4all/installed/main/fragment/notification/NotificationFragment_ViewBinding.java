/*
 * Binds the notification list screen's views: the previous, month and next controls, the
 * swipe-refresh container and the list. The three month controls also get click listeners that
 * call the fragment's previous-month, current-month and next-month handlers.
 */
package com.ixtadex.inspect4all.installed.main.fragment.notification;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class NotificationFragment_ViewBinding implements Unbinder{
    public NotificationFragment_ViewBinding(NotificationFragment notificationFragment, View view) {
        // The previous and next controls are stored as plain View without a cast, so any view type
        // works for them in the layout.
        View findRequiredView = Utils.findRequiredView(view, R.id.notification_month_previous, "field 'previous_month' and method 'onPreviousMonth'");
        notificationFragment.previous_month = findRequiredView;
        // Debouncing listeners ignore rapid repeat taps, so a quick double tap moves back only one
        // month.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                notificationFragment.onPreviousMonth();
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.notification_month, "field 'month' and method 'onMonthClicked'");
        // The month label must be a TextView; otherwise the cast fails with an error that names
        // the field.
        notificationFragment.month = Utils.castView(findRequiredView2, R.id.notification_month, "field 'month'", TextView.class);
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                notificationFragment.onMonthClicked();
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.notification_month_next, "field 'next_month' and method 'onNextMonth'");
        notificationFragment.next_month = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                notificationFragment.onNextMonth();
            }
        });
        // The refresh container and the list get no click handler here; the fragment sets their
        // adapter, layout and refresh listener in onViewCreated.
        notificationFragment.swipeRefresh = Utils.castView(Utils.findRequiredView(view, R.id.notification_refresh, "field 'swipeRefresh'"), R.id.notification_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        notificationFragment.notifications = Utils.castView(Utils.findRequiredView(view, R.id.notification_list, "field 'notifications'"), R.id.notification_list, "field 'notifications'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
