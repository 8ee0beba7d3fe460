/*
 * Binds the document row's seven views to DocumentItem fields. The download icon's click calls
 * downloadPdf and the overflow icon's click calls showPopupMenu. Every view is found with
 * Utils.findRequiredView, so a layout without any of these ids fails at bind time with the given
 * description.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class DocumentItem_ViewBinding implements Unbinder {

    public DocumentItem_ViewBinding(DocumentItem target, View view) {
        target.date = Utils.castView(Utils.findRequiredView(view, R.id.document_item_created, "field 'date'"), R.id.document_item_created, "field 'date'", TextView.class);
        target.name = Utils.castView(Utils.findRequiredView(view, R.id.document_item_name, "field 'name'"), R.id.document_item_name, "field 'name'", TextView.class);
        target.formName = Utils.castView(Utils.findRequiredView(view, R.id.document_item_form_name, "field 'formName'"), R.id.document_item_form_name, "field 'formName'", TextView.class);

        // The description names both the field and the click handler, so a missing view reports
        // which binding failed.
        View download = Utils.findRequiredView(view, R.id.document_item_download, "field 'download' and method 'downloadPdf'");
        target.download = Utils.castView(download, R.id.document_item_download, "field 'download'", ImageView.class);
        // Debouncing ignores a repeat click that arrives before the first has been handled, so a
        // fast double tap requests the download sync once.
        download.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.downloadPdf();
            }
        });

        // The progress bar has no listener, and only downloadPdf and setEntity change its
        // visibility.
        target.downloadProgress = Utils.castView(Utils.findRequiredView(view, R.id.document_item_download_progress, "field 'downloadProgress'"), R.id.document_item_download_progress, "field 'downloadProgress'", ProgressBar.class);

        View overflow = Utils.findRequiredView(view, R.id.document_item_overflow, "field 'overflow' and method 'showPopupMenu'");
        target.overflow = Utils.castView(overflow, R.id.document_item_overflow, "field 'overflow'", ImageView.class);
        overflow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so showPopupMenu can anchor the popup to the
                // overflow icon.
                target.showPopupMenu(v);
            }
        });

        // formContainer has no listener, and setEntity toggles its visibility depending on the
        // form name.
        target.formContainer = Utils.castView(Utils.findRequiredView(view, R.id.document_item_form_container, "field 'formContainer'"), R.id.document_item_form_container, "field 'formContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
