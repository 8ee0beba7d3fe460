/*
 * Binds the icon, title and value views of one detail row into a TaskDetailFragment.IncludedGroup.
 * ButterKnife.bind finds this class by the target's binary class name plus _ViewBinding, which is
 * why the name contains the $ of the nested class. Each view is looked up by id inside the given
 * row view, and the lookup fails with the quoted field name if the view is missing or has the
 * wrong type.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class TaskDetailFragment$IncludedGroup_ViewBinding
    implements Unbinder {
    public TaskDetailFragment$IncludedGroup_ViewBinding(
        TaskDetailFragment.IncludedGroup target, View source) {
        int resId;
        resId = R.id.list_detail_item_icon;
        target.icon = Utils.castView(
            Utils.findRequiredView(source, resId, "field 'icon'"), resId, "field 'icon'",
            ImageView.class);

        resId = R.id.list_detail_item_title;
        target.title = Utils.castView(
            Utils.findRequiredView(source, resId, "field 'title'"), resId, "field 'title'",
            TextView.class);

        resId = R.id.list_detail_item_value;
        target.value = Utils.castView(
            Utils.findRequiredView(source, resId, "field 'value'"), resId, "field 'value'",
            TextView.class);
    }

    @Override
    public void unbind() {
    }
}
