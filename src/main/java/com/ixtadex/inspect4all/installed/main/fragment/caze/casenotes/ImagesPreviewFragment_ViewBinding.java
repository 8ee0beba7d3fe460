/*
 * Assigns the preview layout's recycler view to ImagesPreviewFragment.recyclerView. It fails with
 * a message naming the field if the id is missing or is not a RecyclerView.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.incontrol.klepierre.R;

public class ImagesPreviewFragment_ViewBinding implements Unbinder {
    public ImagesPreviewFragment_ViewBinding(ImagesPreviewFragment target, View source) {
        target.recyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"),
                R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
