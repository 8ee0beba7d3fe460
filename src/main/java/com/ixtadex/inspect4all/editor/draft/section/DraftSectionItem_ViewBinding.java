/*
 * Sets DraftSectionItem's name and icon by finding each view by id in source and casting it to its
 * declared type. A missing id or a wrong type makes ButterKnife's Utils throw, with the quoted
 * field text in the message.
 */
package com.ixtadex.inspect4all.editor.draft.section;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.incontrol.klepierre.R;

public class DraftSectionItem_ViewBinding implements Unbinder {
    public DraftSectionItem_ViewBinding(DraftSectionItem target, View source) {
        target.name = Utils.castView(Utils.findRequiredView(source, R.id.draft_section_item_name, "field 'name'"), R.id.draft_section_item_name, "field 'name'", TextView.class);
        target.icon = Utils.castView(Utils.findRequiredView(source, R.id.draft_section_item_icon, "field 'icon'"), R.id.draft_section_item_icon, "field 'icon'", ImageView.class);
    }

    /**
     * Nothing is released here, so both fields stay set after unbind.
     */
    @Override
    public void unbind() {
    }
}
