/*
 * Assigns TemplateListFragment's templates field from the template_categories RecyclerView in the
 * shared layout, throwing if the view is absent or is not a RecyclerView. unbind does nothing.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class TemplateListFragment_ViewBinding implements Unbinder {
    public TemplateListFragment_ViewBinding(final TemplateListFragment fragment, View view) {
        fragment.templates = Utils.castView(
                Utils.findRequiredView(view, R.id.template_categories, "field 'templates'"),
                R.id.template_categories, "field 'templates'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
