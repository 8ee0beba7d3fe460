/*
 * Finds the category icon and name views inside a template list row and assigns them to the
 * holder's fields, so the holder can update them without searching the row again.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class TemplateListViewHolder_ViewBinding implements Unbinder {
    /**
     * A missing id, or a view of the wrong type, stops binding with an error that names the field.
     */
    public TemplateListViewHolder_ViewBinding(TemplateListViewHolder templateListViewHolder, View view) {
        templateListViewHolder.icon = Utils.castView(Utils.findRequiredView(view, R.id.template_category_icon, "field 'icon'"), R.id.template_category_icon, "field 'icon'", ImageView.class);
        templateListViewHolder.name = Utils.castView(Utils.findRequiredView(view, R.id.template_category_name, "field 'name'"), R.id.template_category_name, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
