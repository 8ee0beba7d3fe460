/*
 * Connects the notification detail fragment to its layout. It assigns the header text, the four
 * group containers and the action button, and adds click listeners that pass taps on the document
 * group and the action button to the fragment's handlers. Row contents are bound separately, one
 * group at a time.
 */
package com.ixtadex.inspect4all.installed.main.fragment.notification;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.themed.ThemedButton;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class NotificationDetailFragment_ViewBinding implements Unbinder {
    /**
     * The listeners below capture this fragment parameter, so taps reach the same fragment
     * instance that was bound.
     */
    public NotificationDetailFragment_ViewBinding(NotificationDetailFragment notificationDetailFragment, View view) {
        notificationDetailFragment.headerTaskName = Utils.castView(Utils.findRequiredView(view, R.id.notification_detail_notification_name, "field 'headerTaskName'"), R.id.notification_detail_notification_name, "field 'headerTaskName'", TextView.class);
        notificationDetailFragment.dateGroup = Utils.findRequiredView(view, R.id.notification_detail_group_date, "field 'dateGroup'");
        notificationDetailFragment.descriptionGroup = Utils.findRequiredView(view, R.id.notification_detail_group_description, "field 'descriptionGroup'");
        notificationDetailFragment.formGroup = Utils.findRequiredView(view, R.id.notification_detail_group_form, "field 'formGroup'");
        // The document group is both a field and a click target, so one lookup serves both, and
        // the error text names both uses.
        View findRequiredView = Utils.findRequiredView(view, R.id.notification_detail_group_document, "field 'documentGroup' and method 'onDocumentClick'");
        notificationDetailFragment.documentGroup = findRequiredView;
        // The debouncing listener ignores rapid repeat taps, so a quick double tap calls
        // onDocumentClick once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                notificationDetailFragment.onDocumentClick();
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.notification_detail_action_button, "field 'actionButton' and method 'onActionButtonClicked'");
        // The action button must be a ThemedButton; any other view type fails the cast with an
        // error that names the field.
        notificationDetailFragment.actionButton = Utils.castView(findRequiredView2, R.id.notification_detail_action_button, "field 'actionButton'", ThemedButton.class);
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                notificationDetailFragment.onActionButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
