/*
 * Assigns FormViewHolder's six view fields from the item view. Each view is found by id with
 * findRequiredView, which reports the quoted field name when the id is missing, and cast to the
 * field's type with castView. No listeners are attached here; the delete button's listener is set
 * in setEntity.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

public class FormViewHolder_ViewBinding implements Unbinder {
	
	public FormViewHolder_ViewBinding(FormViewHolder target, View view) {
		// The container is the view that FormFragment passes as the shared element when it opens a
		// new draft.
		target.container = Utils.castView(Utils.findRequiredView(view, com.ixtadex.incontrol.klepierre.R.id.form_item_container, "field 'container'"), com.ixtadex.incontrol.klepierre.R.id.form_item_container, "field 'container'", ConstraintLayout.class);
		target.name = Utils.castView(Utils.findRequiredView(view, R.id.form_item_name, "field 'name'"), R.id.form_item_name, "field 'name'", TextView.class);
		target.ribbon = Utils.castView(Utils.findRequiredView(view, R.id.form_item_ribbon, "field 'ribbon'"), R.id.form_item_ribbon, "field 'ribbon'", RibbonView.class);
		target.version = Utils.castView(Utils.findRequiredView(view, R.id.form_item_version, "field 'version'"), R.id.form_item_version, "field 'version'", TextView.class);
		target.icon = Utils.castView(Utils.findRequiredView(view, R.id.form_item_icon, "field 'icon'"), R.id.form_item_icon, "field 'icon'", ImageView.class);
		target.delete = Utils.castView(Utils.findRequiredView(view, R.id.form_item_delete, "field 'delete'"), R.id.form_item_delete, "field 'delete'", ImageButton.class);
	}
	
	@Override
	public void unbind() {
	}
	
}
