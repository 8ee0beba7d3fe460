/*
 * Connects DocumentShareDialog to its inflated layout. The constructor looks up each view by id,
 * casts it into the dialog's field and attaches click listeners. Confirm calls send, cancel and
 * the header icon both call close, and the contact button calls openContacts. ButterKnife.bind
 * creates this object from onCreateView, so every field is set before onViewCreated reads them.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

public class DocumentShareDialog_ViewBinding implements Unbinder {
  /**
   * findRequiredView throws if the layout lacks the id, and castView throws if the view has
   * another type. A layout change that drops or retypes one of these views therefore fails when
   * the dialog binds, not later.
   */
  public DocumentShareDialog_ViewBinding(final DocumentShareDialog target, View source) {
    target.header = Utils.castView(Utils.findRequiredView(source, R.id.document_share_dialog_header, "field 'header'"), R.id.document_share_dialog_header, "field 'header'", RelativeLayout.class);
    target.footer = Utils.castView(Utils.findRequiredView(source, R.id.document_share_dialog_footer, "field 'footer'"), R.id.document_share_dialog_footer, "field 'footer'", RelativeLayout.class);
    target.receiver = Utils.castView(Utils.findRequiredView(source, R.id.document_share_dialog_receiver, "field 'receiver'"), R.id.document_share_dialog_receiver, "field 'receiver'", EditText.class);
    target.message = Utils.castView(Utils.findRequiredView(source, R.id.document_share_dialog_message, "field 'message'"), R.id.document_share_dialog_message, "field 'message'", EditText.class);
    View view;
    // The looked-up view is kept in a local so the same view can be stored in a field and also
    // given a listener.
    view = Utils.findRequiredView(source, R.id.document_share_dialog_confirm, "field 'confirm' and method 'send'");
    target.confirm = Utils.castView(view, R.id.document_share_dialog_confirm, "field 'confirm'", Button.class);
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled the current one, so a quick double tap on confirm cannot call send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    view = Utils.findRequiredView(source, R.id.document_share_dialog_cancel, "field 'cancel' and method 'close'");
    target.cancel = Utils.castView(view, R.id.document_share_dialog_cancel, "field 'cancel'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.container = Utils.castView(Utils.findRequiredView(source, R.id.document_share_dialog_content_container, "field 'container'"), R.id.document_share_dialog_content_container, "field 'container'", ScrollView.class);
    target.loadingIndicator = Utils.castView(Utils.findRequiredView(source, R.id.document_share_dialog_loading, "field 'loadingIndicator'"), R.id.document_share_dialog_loading, "field 'loadingIndicator'", ProgressBar.class);
    target.pdf = Utils.castView(Utils.findRequiredView(source, R.id.document_share_dialog_pdf, "field 'pdf'"), R.id.document_share_dialog_pdf, "field 'pdf'", CheckBox.class);
    target.docx = Utils.castView(Utils.findRequiredView(source, R.id.document_share_dialog_docx, "field 'docx'"), R.id.document_share_dialog_docx, "field 'docx'", CheckBox.class);
    // The icon has no field of its own; it only gives a second way to reach close.
    view = Utils.findRequiredView(source, R.id.document_share_dialog_icon, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // Starts the contacts permission request; the picked email arrives later in the dialog's
    // onActivityResult.
    view = Utils.findRequiredView(source, R.id.document_share_dialog_contact, "method 'openContacts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openContacts();
      }
    });
  }

  /**
   * Nothing is released here, so the dialog's fields and the listeners keep their views after
   * unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
