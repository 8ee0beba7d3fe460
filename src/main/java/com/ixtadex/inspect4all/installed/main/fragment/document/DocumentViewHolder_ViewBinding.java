/*
 * Binds DocumentViewHolder's fields to the row layout by id and wires two clicks. The share icon
 * calls shareDocument, and the overflow icon calls showPopupMenu with itself as the anchor.
 * ButterKnife.bind in the holder's constructor creates this object, so the fields are ready before
 * setEntity runs.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;

public class DocumentViewHolder_ViewBinding implements Unbinder {
  /**
   * Each lookup throws if the id is missing from the row layout or the view has a different type,
   * so layout edits show up as soon as a holder is created.
   */
  public DocumentViewHolder_ViewBinding(final DocumentViewHolder target, View source) {
    target.date = Utils.castView(Utils.findRequiredView(source, R.id.document_item_created, "field 'date'"), R.id.document_item_created, "field 'date'", TextView.class);
    target.name = Utils.castView(Utils.findRequiredView(source, R.id.document_item_name, "field 'name'"), R.id.document_item_name, "field 'name'", TextView.class);
    target.shared = Utils.castView(Utils.findRequiredView(source, R.id.document_item_shared, "field 'shared'"), R.id.document_item_shared, "field 'shared'", TextView.class);
    target.formName = Utils.castView(Utils.findRequiredView(source, R.id.document_item_form_name, "field 'formName'"), R.id.document_item_form_name, "field 'formName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.document_item_share, "field 'share' and method 'shareDocument'");
    target.share = Utils.castView(view, R.id.document_item_share, "field 'share'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareDocument();
      }
    });
    // The download icon and progress bar get no listener here; updateDownloadState only changes
    // their visibility.
    target.download = Utils.castView(Utils.findRequiredView(source, R.id.document_item_download, "field 'download'"), R.id.document_item_download, "field 'download'", ImageView.class);
    target.downloadProgress = Utils.castView(Utils.findRequiredView(source, R.id.document_item_download_progress, "field 'downloadProgress'"), R.id.document_item_download_progress, "field 'downloadProgress'", I4AProgressBar.class);
    view = Utils.findRequiredView(source, R.id.document_item_overflow, "field 'overflow' and method 'showPopupMenu'");
    target.overflow = Utils.castView(view, R.id.document_item_overflow, "field 'overflow'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is passed on so the popup is anchored to the overflow icon.
        target.showPopupMenu(p0);
      }
    });
    target.formContainer = Utils.castView(Utils.findRequiredView(source, R.id.document_item_form_container, "field 'formContainer'"), R.id.document_item_form_container, "field 'formContainer'", LinearLayout.class);
  }

  /**
   * Nothing is released, so the holder keeps its views and listeners after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
