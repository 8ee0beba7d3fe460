/*
 * Fills TemplateCategoriesFragment's templates field with the RecyclerView of id
 * template_categories when ButterKnife.bind runs. The lookup throws if that view is missing or is
 * not a RecyclerView. unbind does nothing, so the field keeps its reference.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class TemplateCategoriesFragment_ViewBinding implements Unbinder {
    public TemplateCategoriesFragment_ViewBinding(final TemplateCategoriesFragment fragment, View view) {
        fragment.templates = Utils.castView(
                Utils.findRequiredView(view, R.id.template_categories, "field 'templates'"),
                R.id.template_categories, "field 'templates'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
