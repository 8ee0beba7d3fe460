/*
 * Displays one form as a card in the grid: its name, icon, version badge, a ribbon for new forms
 * and a delete button. The constructor inflates the item layout, binds the views and sets the
 * theme colors once. setEntity fills the views for each bound FormEntity and reads the
 * organization from ThemeManager to decide whether delete appears. applyStyle repaints the card's
 * background and border from the current palette, and FormFragment calls it again on resume for
 * visible holders.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.json.ClickHandler;
import app.theme.ColorPalette;
import app.theme.ThemeManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.view.LayoutInflater;
import com.ixtadex.incontrol.klepierre.R;

import entity.FormEntity;

import java.util.Locale;

import entity.BaseEntity;
import model.DocumentCursor;
import entity.FormEntity;

import style.BackgroundTinter;

import ui.cursor.EntityViewHolder;

public class FormViewHolder extends EntityViewHolder {
    @BindView(R.id.form_item_container)
    public ConstraintLayout container;
    @BindView(R.id.form_item_name)
    public TextView name;
    @BindView(R.id.form_item_ribbon)
    public RibbonView ribbon;
    @BindView(R.id.form_item_version)
    public TextView version;
    @BindView(R.id.form_item_icon)
    public ImageView icon;
    @BindView(R.id.form_item_delete)
    public ImageButton delete;

    public FormItemListener listener;

    public FormViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_drawer_toolbar_form_item, parent, false));

        ButterKnife.bind(this, itemView);

        container.setTransitionName("formIcon_" + getAdapterPosition());

        ColorPalette colors = ThemeManager.INSTANCE.colors;
        name.setTextColor(colors.primary);
        version.setTextColor(colors.white);
        // The version badge gets a blue tinted background with white text.
        new BackgroundTinter(version).setColor(colors.blue);
        icon.setColorFilter(colors.primary);

        // Gives the card its background and border before any entity is bound.
        applyStyle();
    }

    @Override
    public void setEntity(BaseEntity entity) {

        FormEntity form = (FormEntity) entity;
        // Stores the entity so that FormFragment.onItemClick can read the form back from the
        // holder.
        this.entity = form;

        name.setText(form.name);

        // Load the appropriate icon
        icon.setImageResource(FormEntity.Icon.iconFor(form.icon));

        // A new ClickHandler is made for each bind, so a recycled holder acts on the form it
        // currently shows.
        delete.setOnClickListener(new ClickHandler(this, form));
        // Holders are recycled, so the card is repainted on every bind to pick up the current
        // theme colors.
        applyStyle();

        int version = form.version;
        // A version of 0 or below makes the badge INVISIBLE, which keeps its layout space; for
        // example, version 3 shows as "3" formatted for the default locale.
        if (version <= 0) {
            this.version.setVisibility(View.INVISIBLE);
        } else {
            this.version.setVisibility(View.VISIBLE);
            this.version.setText(String.format(Locale.getDefault(), "%1$d", version));
        }

        // Check if the form supports deletion and if the current user has the appropriate permissions
        DocumentCursor organization = ThemeManager.INSTANCE.org;
        // Delete appears only when the form is deletable, an organization is loaded and the user
        // can manage forms; its label follows the same rule.
        if (form.deletable && organization != null && organization.canManageForms()) {
            delete.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.form_item_delete_label).setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
            itemView.findViewById(R.id.form_item_delete_label).setVisibility(View.GONE);
        }

        if (form.isNew) {
            ribbon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the card's layout the same whether or not the
            // ribbon is shown.
            ribbon.setVisibility(View.INVISIBLE);
        }
    }

    public void applyStyle() {
        ColorPalette colors = ThemeManager.INSTANCE.colors;

        BackgroundTinter background = new BackgroundTinter(this.container);
        background.setColor(colors.white);
        int borderColor = colors.border;
        GradientDrawable drawable = background.getGradient();
        if (drawable != null) {
            // mutate keeps the stroke change from affecting other views that share the drawable's
            // state; the border is then drawn 1 px wide and the drawable is set back on the
            // container.
            drawable.mutate();
            drawable.setStroke(1, borderColor);
            background.view.setBackground(drawable);
        }
    }

    public interface FormItemListener {

    }
}
