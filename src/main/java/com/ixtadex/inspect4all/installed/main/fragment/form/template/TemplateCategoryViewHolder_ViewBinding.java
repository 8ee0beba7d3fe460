/*
 * Assigns TemplateCategoryViewHolder's icon and name from the row view by id, checking that they
 * are an ImageView and a TextView. Either lookup throws when its view is absent or of another
 * type. Description strings such as "field 'icon'" appear only in those error messages, and unbind
 * is empty.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class TemplateCategoryViewHolder_ViewBinding implements Unbinder {
    public TemplateCategoryViewHolder_ViewBinding(final TemplateCategoryViewHolder holder, View view) {
        holder.icon = Utils.castView(
                Utils.findRequiredView(view, R.id.template_category_icon, "field 'icon'"),
                R.id.template_category_icon, "field 'icon'", ImageView.class);
        holder.name = Utils.castView(
                Utils.findRequiredView(view, R.id.template_category_name, "field 'name'"),
                R.id.template_category_name, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
