/*
 * Wires the follow-up dialog's layout to its fields and click handlers. Each view is looked up by
 * id in the inflated root, cast to the field's type and assigned, and click listeners forward to
 * send, cancel or pickContact. A missing id or a view of the wrong type makes the constructor
 * throw, with the quoted field and method names in the message. The constructor must run before
 * any of the dialog's fields are used, which FollowUpDialog ensures by calling ButterKnife.bind in
 * onCreateView.
 */
package com.ixtadex.inspect4all.editor.draft.followup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

public class FollowUpDialog_ViewBinding implements Unbinder {
  public FollowUpDialog_ViewBinding(final FollowUpDialog target, View source) {
    View view;
    // The header icon doubles as a close control: a tap runs cancel() and dismisses the dialog,
    // the same as the footer's negative button.
    view = Utils.findRequiredView(source, R.id.follow_up_icon, "field 'icon' and method 'cancel'");
    target.icon = Utils.castView(view, R.id.follow_up_icon, "field 'icon'", ImageView.class);
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released, so a rapid double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
    target.header = Utils.castView(Utils.findRequiredView(source, R.id.follow_up_header, "field 'header'"), R.id.follow_up_header, "field 'header'", RelativeLayout.class);
    target.email = Utils.castView(Utils.findRequiredView(source, R.id.follow_up_email, "field 'email'"), R.id.follow_up_email, "field 'email'", EditText.class);
    target.body = Utils.castView(Utils.findRequiredView(source, R.id.follow_up_text, "field 'body'"), R.id.follow_up_text, "field 'body'", EditText.class);
    target.content = Utils.castView(Utils.findRequiredView(source, R.id.follow_up_content_container, "field 'content'"), R.id.follow_up_content_container, "field 'content'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.follow_up_footer_negative, "field 'cancel' and method 'cancel'");
    target.cancel = Utils.castView(view, R.id.follow_up_footer_negative, "field 'cancel'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_up_footer_positive, "field 'send' and method 'send'");
    target.send = Utils.castView(view, R.id.follow_up_footer_positive, "field 'send'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.send();
      }
    });
    target.footer = Utils.castView(Utils.findRequiredView(source, R.id.follow_up_footer, "field 'footer'"), R.id.follow_up_footer, "field 'footer'", RelativeLayout.class);
    // The contact-picker view only gets a listener and is not stored on the dialog.
    view = Utils.findRequiredView(source, R.id.follow_up_pick_contact, "method 'pickContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pickContact();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
