/*
 * Binds the thumbnail ImageView of a case image row into CaseNewImageViewHolder's thumbnail field,
 * throwing if the id is absent or of another type.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

public class CaseNewImageViewHolder_ViewBinding implements Unbinder {
    public CaseNewImageViewHolder_ViewBinding(CaseNewImageViewHolder target, View source) {
        target.thumbnail = Utils.castView(Utils.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'"), R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
