/*
 * Binds the eight views of a notification list row to the holder's fields and casts each one to
 * the type the holder declares. If the row layout lacks any of these ids, or has a view of another
 * type under one, binding fails with an error that names the field.
 */
package com.ixtadex.inspect4all.installed.main.fragment.notification;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class NotificationViewHolder_ViewBinding implements Unbinder {
    public NotificationViewHolder_ViewBinding(NotificationViewHolder notificationViewHolder, View view) {
        // The state bar is stored as a plain View, and setEntity sets only its background colour.
        notificationViewHolder.state = Utils.findRequiredView(view, R.id.notification_item_state, "field 'state'");
        notificationViewHolder.time = Utils.castView(Utils.findRequiredView(view, R.id.notification_item_time, "field 'time'"), R.id.notification_item_time, "field 'time'", TextView.class);
        notificationViewHolder.formIcon = Utils.castView(Utils.findRequiredView(view, R.id.notification_item_form_icon, "field 'formIcon'"), R.id.notification_item_form_icon, "field 'formIcon'", ImageView.class);
        notificationViewHolder.name = Utils.castView(Utils.findRequiredView(view, R.id.notification_item_name, "field 'name'"), R.id.notification_item_name, "field 'name'", TextView.class);
        notificationViewHolder.organization = Utils.castView(Utils.findRequiredView(view, R.id.notification_item_organization, "field 'organization'"), R.id.notification_item_organization, "field 'organization'", TextView.class);
        // The form group only needs to be a ViewGroup, so any layout container fits.
        notificationViewHolder.formGroup = Utils.castView(Utils.findRequiredView(view, R.id.notification_item_form_group, "field 'formGroup'"), R.id.notification_item_form_group, "field 'formGroup'", ViewGroup.class);
        notificationViewHolder.formName = Utils.castView(Utils.findRequiredView(view, R.id.notification_item_form_name, "field 'formName'"), R.id.notification_item_form_name, "field 'formName'", TextView.class);
        notificationViewHolder.document = Utils.castView(Utils.findRequiredView(view, R.id.notification_item_document, "field 'document'"), R.id.notification_item_document, "field 'document'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
