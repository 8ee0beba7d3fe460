/*
 * Assigns the case-note row's views to the CaseNoteViewHolder fields and makes the image preview
 * container call onImagePreviewClick when clicked. Each lookup uses Utils.findRequiredView and
 * then Utils.castView, and these throw with the quoted description when an id is absent or the
 * view is not the expected type, so the row layout must contain every id used here. unbind leaves
 * the fields set and the listener attached.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.incontrol.klepierre.R;

public class CaseNoteViewHolder_ViewBinding implements Unbinder {
    public CaseNoteViewHolder_ViewBinding(final CaseNoteViewHolder target, View source) {
        target.title = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'", TextView.class);
        target.date = Utils.castView(Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.date, "field 'date'"),
                com.ixtadex.incontrol.klepierre.R.id.date, "field 'date'", TextView.class);
        target.message = Utils.castView(Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.message, "field 'message'"),
                com.ixtadex.incontrol.klepierre.R.id.message, "field 'message'", TextView.class);

        // This id both fills a field and gets the click listener, so the view is looked up once
        // and kept in a local.
        View imagePreview = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.image_preview,
                "field 'imagePreviewContainer' and method 'onImagePreviewClick'");
        target.imagePreviewContainer = Utils.castView(imagePreview, com.ixtadex.incontrol.klepierre.R.id.image_preview,
                "field 'imagePreviewContainer'", LinearLayout.class);

        // The debouncing listener drops a click that follows right after another debounced click,
        // so a quick double tap reaches onDocumentChanged once.
        imagePreview.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onImagePreviewClick();
            }
        });

        // bottomLine is declared as a plain View, so no cast is needed.
        target.bottomLine = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.bottom_line, "field 'bottomLine'");
        target.initials = Utils.castView(Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.initials, "field 'initials'"),
                com.ixtadex.incontrol.klepierre.R.id.initials, "field 'initials'", TextView.class);

        // The three previews and the overlay are looked up by their own ids; setEntity fills them
        // in index order and shows the overlay only when there are more than three images.
        target.preview1       = Utils.castView(Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.preview1, "field 'preview1'"),
                com.ixtadex.incontrol.klepierre.R.id.preview1, "field 'preview1'", ImageView.class);
        target.preview2       = Utils.castView(Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.preview2, "field 'preview2'"),
                com.ixtadex.incontrol.klepierre.R.id.preview2, "field 'preview2'", ImageView.class);
        target.preview3       = Utils.castView(Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.preview3, "field 'preview3'"),
                com.ixtadex.incontrol.klepierre.R.id.preview3, "field 'preview3'", ImageView.class);
        target.previewOverlay = Utils.castView(Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.preview_overlay, "field 'previewOverlay'"),
                com.ixtadex.incontrol.klepierre.R.id.preview_overlay, "field 'previewOverlay'", TextView.class);
    }

    /**
     * The bindings made in the constructor are kept; nothing is cleared here.
     */
    @Override
    public void unbind() {
    }
}
