/*
 * Binds TaskFragment's month label, month navigation buttons, refresh layout, task list and add
 * button inside the inflated layout, and routes their clicks to the fragment. previous_month,
 * month and next_month call onPreviousMonth, onMonthClicked and onNextMonth, and the add button
 * calls onAddClicked. Each lookup fails with the quoted field and method names when the id is
 * missing or the cast type does not match.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class TaskFragment_ViewBinding
    implements Unbinder {
    public TaskFragment_ViewBinding(
        final TaskFragment target, View source) {
        int resId;
        View view;
        view = Utils.findRequiredView(source, R.id.task_month_previous,
            "field 'previous_month' and method 'onPreviousMonth'");
        target.previous_month = view;
        // Every click handler here is a DebouncingOnClickListener, which ignores a further click
        // until the main thread has handled the current one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPreviousMonth();
            }
        });
        // The month label is both a field and a click target, so the view found here is cast to
        // TextView and also given a listener.
        resId = R.id.task_month;
        view = Utils.findRequiredView(source, resId, "field 'month' and method 'onMonthClicked'");
        target.month = Utils.castView(
            view, resId, "field 'month'", TextView.class);

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onMonthClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.task_month_next,
            "field 'next_month' and method 'onNextMonth'");
        target.next_month = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNextMonth();
            }
        });
        // The refresh layout and list get no click handlers here; their listener and adapter are
        // set in TaskFragment.onViewCreated.
        resId = R.id.task_refresh;
        target.swipeRefresh = Utils.castView(
            Utils.findRequiredView(source, resId, "field 'swipeRefresh'"), resId, "field 'swipeRefresh'",
            SwipeRefreshLayout.class);

        resId = R.id.task_list;
        target.tasks = Utils.castView(
            Utils.findRequiredView(source, resId, "field 'tasks'"), resId, "field 'tasks'",
            RecyclerView.class);

        resId = R.id.task_add;
        // The floating add button is cast to ThemedFloatingActionButton, so TaskFragment can call
        // applyTheme on it.
        view = Utils.findRequiredView(source, resId, "field 'fab' and method 'onAddClicked'");
        target.fab = Utils.castView(
            view, resId, "field 'fab'", ThemedFloatingActionButton.class);

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAddClicked();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
