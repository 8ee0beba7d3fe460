/*
 * Finds the four child views of one shared detail row (icon, title, value and arrow) inside a
 * given group view and stores them on an IncludedGroup. The notification detail screen keeps one
 * IncludedGroup per row.
 */
package com.ixtadex.inspect4all.installed.main.fragment.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class NotificationDetailFragment$IncludedGroup_ViewBinding implements Unbinder {
    /**
     * The view passed in is the row's own container, so the lookups stay inside it even though
     * every row uses the same ids. A missing or mistyped child fails with an error that names the
     * field.
     */
    public NotificationDetailFragment$IncludedGroup_ViewBinding(NotificationDetailFragment.IncludedGroup includedGroup, View view) {
        includedGroup.icon = Utils.castView(Utils.findRequiredView(view, R.id.list_detail_item_icon, "field 'icon'"), R.id.list_detail_item_icon, "field 'icon'", ImageView.class);
        includedGroup.title = Utils.castView(Utils.findRequiredView(view, R.id.list_detail_item_title, "field 'title'"), R.id.list_detail_item_title, "field 'title'", TextView.class);
        includedGroup.value = Utils.castView(Utils.findRequiredView(view, R.id.list_detail_item_value, "field 'value'"), R.id.list_detail_item_value, "field 'value'", TextView.class);
        includedGroup.arrow = Utils.castView(Utils.findRequiredView(view, R.id.list_detail_item_arrow, "field 'arrow'"), R.id.list_detail_item_arrow, "field 'arrow'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
