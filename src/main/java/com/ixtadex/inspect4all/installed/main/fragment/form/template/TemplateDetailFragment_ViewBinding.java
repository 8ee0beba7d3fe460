/*
 * Runs through ButterKnife.bind from TemplateDetailFragment.onCreateView. It assigns each of the
 * fragment's five bound view fields by id and type, throwing when a required view is missing or of
 * the wrong class. Both click listeners are DebouncingOnClickListener instances, so rapid repeat
 * taps are dropped. unbind is empty, so the fields and listeners stay in place.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the detail views (and the add button's word) and routes clicks on add and preview to addTemplate and openPreview.
 */
public class TemplateDetailFragment_ViewBinding implements Unbinder {
    public TemplateDetailFragment_ViewBinding(final TemplateDetailFragment fragment, View view) {
        fragment.image = Utils.castView(
                Utils.findRequiredView(view, R.id.template_preview_image, "field 'image'"),
                R.id.template_preview_image, "field 'image'", ImageView.class);
        fragment.description = Utils.castView(
                Utils.findRequiredView(view, R.id.template_description, "field 'description'"),
                R.id.template_description, "field 'description'", TextView.class);

        // One lookup serves both the field and the click listener, and its description names both
        // so an error for a missing view mentions each.
        View add = Utils.findRequiredView(view, R.id.template_add, "field 'add' and method 'addTemplate'");
        fragment.add = Utils.castView(
                add, R.id.template_add, "field 'add'", FloatingActionButton.class);
        // Taps call addTemplate, whose own checks choose between opening a draft, syncing or
        // warning.
        add.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { fragment.addTemplate();
            }
        });

        fragment.addLabel = Utils.castView(
                Utils.findRequiredView(view, R.id.template_add_label, "field 'addLabel'"),
                R.id.template_add_label, "field 'addLabel'", TextView.class);

        View preview = Utils.findRequiredView(view, R.id.template_preview, "field 'preview' and method 'openPreview'");
        fragment.preview = Utils.castView(preview, R.id.template_preview,
                "field 'preview'", Button.class);
        // Taps call openPreview, which checks the context, the connection and exampleUuid itself.
        preview.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { fragment.openPreview();
            }
        });

    }

    @Override
    public void unbind() {
    }
}
