/*
 * Binds TaskViewHolder's fields to views in the inflated task row and wires the overflow click.
 * Each lookup goes through ButterKnife's Utils, which throws when the id is absent or the view has
 * the wrong type, so the layout and the field types must stay in step. The quoted field
 * descriptions only appear in those error messages.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class TaskViewHolder_ViewBinding implements Unbinder {
    public TaskViewHolder_ViewBinding(TaskViewHolder target, View source) {
        target.state = Utils.findRequiredView(source, R.id.task_item_state, "field 'state'");
        target.time = Utils.castView(Utils.findRequiredView(source, R.id.task_item_time, "field 'time'"), R.id.task_item_time, "field 'time'", TextView.class);
        target.formIcon = Utils.castView(Utils.findRequiredView(source, R.id.task_item_form_icon, "field 'formIcon'"), R.id.task_item_form_icon, "field 'formIcon'", ImageView.class);
        target.name = Utils.castView(Utils.findRequiredView(source, R.id.task_item_name, "field 'name'"), R.id.task_item_name, "field 'name'", TextView.class);
        target.organization = Utils.castView(Utils.findRequiredView(source, R.id.task_item_organization, "field 'organization'"), R.id.task_item_organization, "field 'organization'", TextView.class);
        target.formGroup = Utils.castView(Utils.findRequiredView(source, R.id.task_item_form_group, "field 'formGroup'"), R.id.task_item_form_group, "field 'formGroup'", ViewGroup.class);
        target.formName = Utils.castView(Utils.findRequiredView(source, R.id.task_item_form_name, "field 'formName'"), R.id.task_item_form_name, "field 'formName'", TextView.class);
        target.draft = Utils.castView(Utils.findRequiredView(source, R.id.task_item_draft, "field 'draft'"), R.id.task_item_draft, "field 'draft'", ImageView.class);
        // menu is the overflow view and also the click source for onItemMenuClick, which gets the
        // tapped view as the popup anchor.
        target.menu = Utils.findRequiredView(source, R.id.task_item_overflow, "field 'menu' and method 'onItemMenuClick'");
        // The debouncing listener drops further taps until the main thread has handled the first
        // one, so a quick double tap opens a single popup.
        target.menu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onItemMenuClick(view);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
