/*
 * Assigns the row's image view to CaseNoteImageViewHolder.imageView. It fails, naming the field,
 * if the id is absent or the view is not an ImageView.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.incontrol.klepierre.R;

public class CaseNoteImageViewHolder_ViewBinding implements Unbinder {
    public CaseNoteImageViewHolder_ViewBinding(CaseNoteImageViewHolder target, View source) {
        target.imageView = Utils.castView(Utils.findRequiredView(source, R.id.image_view, "field 'imageView'"),
                R.id.image_view, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
