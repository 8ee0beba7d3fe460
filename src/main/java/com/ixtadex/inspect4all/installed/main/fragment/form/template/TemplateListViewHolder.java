/*
 * One template row, built from the same item layout and view ids as the category rows. ButterKnife
 * binds the icon and name on construction. setEntity stores the Template, shows the icon that
 * FormEntity.Icon.iconFor maps from its iconId, and shows its name.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.view.LayoutInflater;
import com.ixtadex.incontrol.klepierre.R;

import entity.BaseEntity;
import entity.FormEntity;
import model.Template;

import ui.cursor.EntityViewHolder;

public class TemplateListViewHolder extends EntityViewHolder<Template> {
    @BindView(R.id.template_category_icon) public ImageView icon;
    @BindView(R.id.template_category_name) public TextView name;

    public TemplateListViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.template_category_item, parent, false));

        // inject
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public void setEntity(Template entity) {
        Template template = (Template) entity;
        this.entity = template;

        icon.setImageResource(FormEntity.Icon.iconFor(template.iconId));
        name.setText(template.name);
    }
}
