/*
 * Binds DraftRequestDialog's views from its inflated layout and wires up its clicks. Each required
 * view is looked up by id and cast into the matching public field of the dialog. Debounced
 * listeners make the positive footer button call open(), and make both the negative footer button
 * and the close view call cancel().
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class DraftRequestDialog_ViewBinding implements Unbinder {
  /**
   * findRequiredView throws when the layout lacks an id, naming the field or method in the
   * message. castView throws when the view has a different type.
   */
  public DraftRequestDialog_ViewBinding(final DraftRequestDialog target, View source) {
    target.loader = Utils.castView(Utils.findRequiredView(source, R.id.draftrequest_draft_loading, "field 'loader'"), R.id.draftrequest_draft_loading, "field 'loader'", ProgressBar.class);
    target.message = Utils.castView(Utils.findRequiredView(source, R.id.draftrequest_dialog_message, "field 'message'"), R.id.draftrequest_dialog_message, "field 'message'", TextView.class);
    // Reused for each view that needs a click listener as well as, or instead of, a field.
    View view;
    view = Utils.findRequiredView(source, R.id.draftrequest_dialog_footer_positive, "field 'open' and method 'open'");
    target.open = Utils.castView(view, R.id.draftrequest_dialog_footer_positive, "field 'open'", Button.class);
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.open();
      }
    });
    view = Utils.findRequiredView(source, R.id.draftrequest_dialog_footer_negative, "field 'cancel' and method 'cancel'");
    target.cancel = Utils.castView(view, R.id.draftrequest_dialog_footer_negative, "field 'cancel'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.header = Utils.castView(Utils.findRequiredView(source, R.id.draftrequest_dialog_header, "field 'header'"), R.id.draftrequest_dialog_header, "field 'header'", RelativeLayout.class);
    target.footer = Utils.castView(Utils.findRequiredView(source, R.id.draftrequest_dialog_footer, "field 'footer'"), R.id.draftrequest_dialog_footer, "field 'footer'", RelativeLayout.class);
    target.manualInput = Utils.castView(Utils.findRequiredView(source, R.id.draftrequest_manual_input, "field 'manualInput'"), R.id.draftrequest_manual_input, "field 'manualInput'", EditText.class);
    // The close view has no field; it is bound only so that a click on it dismisses the dialog.
    view = Utils.findRequiredView(source, R.id.draftrequest_dialog_close, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  /**
   * Empty: neither the fields nor the listeners are cleared when unbinding.
   */
  @Override
  public void unbind() {
  }
}
