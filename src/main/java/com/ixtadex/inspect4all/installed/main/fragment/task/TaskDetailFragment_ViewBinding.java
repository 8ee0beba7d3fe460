/*
 * Binds TaskDetailFragment's views inside the inflated detail layout and wires up its action
 * button. The header is cast to TextView, and the five row containers stay plain Views so that
 * each can later serve as the root for an IncludedGroup binding. The button is cast to
 * ThemedButton. Every lookup fails with the quoted field or method name when the id is missing or
 * the view has the wrong type.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.themed.ThemedButton;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class TaskDetailFragment_ViewBinding
    implements Unbinder {
    public TaskDetailFragment_ViewBinding(
        final TaskDetailFragment target, View source) {
        int resId;
        resId = R.id.task_detail_task_name;
        target.headerTaskName = Utils.castView(
            Utils.findRequiredView(source, resId, "field 'headerTaskName'"), resId,
            "field 'headerTaskName'", TextView.class);

        target.dateGroup = Utils.findRequiredView(source, R.id.task_detail_group_date, "field 'dateGroup'");
        target.descriptionGroup = Utils.findRequiredView(source,
            R.id.task_detail_group_description, "field 'descriptionGroup'");

        target.formGroup = Utils.findRequiredView(source, R.id.task_detail_group_form, "field 'formGroup'");
        target.completionGroup = Utils.findRequiredView(source,
            R.id.task_detail_group_completion, "field 'completionGroup'");

        target.ownerGroup = Utils.findRequiredView(source, R.id.task_detail_group_owner, "field 'ownerGroup'");

        resId = R.id.task_detail_action_button;
        View view = Utils.findRequiredView(source, resId,
            "field 'actionButton' and method 'onActionButtonClicked'");
        target.actionButton = Utils.castView(
            view, resId, "field 'actionButton'", ThemedButton.class);

        // ButterKnife's DebouncingOnClickListener ignores a further click until the main thread
        // has handled the current one, and then calls onActionButtonClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onActionButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
