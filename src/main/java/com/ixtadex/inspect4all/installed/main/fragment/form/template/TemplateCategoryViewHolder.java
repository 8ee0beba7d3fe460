/*
 * One row of the category list: it inflates template_category_item, binds its icon and name views,
 * and fills them from a TemplateCategory.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.view.LayoutInflater;
import com.ixtadex.incontrol.klepierre.R;

import formtemplate.TemplateCategory;

import entity.BaseEntity;
import entity.FormEntity;

import ui.cursor.EntityViewHolder;

public class TemplateCategoryViewHolder extends EntityViewHolder<TemplateCategory> {
    @BindView(R.id.template_category_icon) public ImageView icon;
    @BindView(R.id.template_category_name) public TextView name;

    public TemplateCategoryViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.template_category_item, parent, false));

        // inject
        ButterKnife.bind(this, this.itemView);
    }

    /**
     * Stores the category in the inherited entity field and maps its iconId to a drawable through
     * FormEntity.Icon.iconFor.
     */
    @Override
    public void setEntity(TemplateCategory entity) {
        TemplateCategory category = (TemplateCategory) entity;
        this.entity = category;

        icon.setImageResource(FormEntity.Icon.iconFor(category.iconId));
        name.setText(category.name);
    }
}
