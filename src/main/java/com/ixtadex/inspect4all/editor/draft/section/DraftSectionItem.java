/*
 * A list row for one draft section: it inflates its layout into itself, binds the name and icon
 * views, and paints itself and its inner container in the theme's primary color. The section field
 * is never assigned here, so getSection returns whatever a caller stored in it.
 */
package com.ixtadex.inspect4all.editor.draft.section;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.incontrol.klepierre.R;

import draft.section.drawer.SectionEntry;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

public class DraftSectionItem extends LinearLayout {

	@BindView(R.id.draft_section_item_name)
	public TextView name;

	@BindView(R.id.draft_section_item_icon)
	public ImageView icon;

	public SectionEntry section;

	public DraftSectionItem(Context context) {
		super(context);
		// With this as the root, inflate attaches the layout to this item and returns this item,
		// so view and this are the same View.
		View view = inflate(getContext(), R.layout.draft_section_item, this);
		ButterKnife.bind(this, view);
		// isInEditMode is true in the layout editor preview, so the theme colors are applied only
		// when the app is running.
		if (!view.isInEditMode()) {
			ColorPalette palette = ThemeManager.INSTANCE.colors;
			view.setBackgroundColor(palette.primary);
			view.findViewById(R.id.draft_section_item_container).setBackgroundColor(palette.primary);
		}
	}

	public SectionEntry getSection() {
		return section;
	}

}
