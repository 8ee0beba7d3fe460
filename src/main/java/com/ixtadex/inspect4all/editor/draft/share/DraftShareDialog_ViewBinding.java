/*
 * Wires DraftShareDialog's fields and clicks from the inflated source view, throwing with the
 * quoted description when an id is missing or has the wrong type. The header icon and the negative
 * footer button both call cancel, and the positive button calls share. The pick-contact view is
 * bound only for its click and has no field. Each click goes through a DebouncingOnClickListener,
 * which drops rapid repeat clicks.
 */
package com.ixtadex.inspect4all.editor.draft.share;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.incontrol.klepierre.R;

public class DraftShareDialog_ViewBinding implements Unbinder {
    public DraftShareDialog_ViewBinding(DraftShareDialog target, View source) {
        // view holds each id that has both a field and a click method, so the listener is set on
        // the same object assigned to the field.
        View view;
        view = Utils.findRequiredView(source, R.id.draft_share_icon, "field 'icon' and method 'cancel'");
        target.icon = Utils.castView(view, R.id.draft_share_icon, "field 'icon'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        target.header = Utils.castView(Utils.findRequiredView(source, R.id.draft_share_header, "field 'header'"), R.id.draft_share_header, "field 'header'", RelativeLayout.class);
        target.email = Utils.castView(Utils.findRequiredView(source, R.id.draft_share_email, "field 'email'"), R.id.draft_share_email, "field 'email'", EditText.class);
        target.body = Utils.castView(Utils.findRequiredView(source, R.id.draft_share_text, "field 'body'"), R.id.draft_share_text, "field 'body'", EditText.class);
        target.content = Utils.castView(Utils.findRequiredView(source, R.id.draft_share_content_container, "field 'content'"), R.id.draft_share_content_container, "field 'content'", ScrollView.class);
        // The negative button shares cancel with the header icon.
        view = Utils.findRequiredView(source, R.id.draft_share_footer_negative, "field 'cancel' and method 'cancel'");
        target.cancel = Utils.castView(view, R.id.draft_share_footer_negative, "field 'cancel'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        // Send runs share, which validates the address before anything is saved.
        view = Utils.findRequiredView(source, R.id.draft_share_footer_positive, "field 'send' and method 'share'");
        target.send = Utils.castView(view, R.id.draft_share_footer_positive, "field 'send'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share();
            }
        });
        target.footer = Utils.castView(Utils.findRequiredView(source, R.id.draft_share_footer, "field 'footer'"), R.id.draft_share_footer, "field 'footer'", RelativeLayout.class);
        // This view has no field in the dialog, yet it is still required, so removing it from the
        // layout makes binding throw.
        view = Utils.findRequiredView(source, R.id.draft_share_pick_contact, "method 'pickContact'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pickContact();
            }
        });
    }

    /**
     * Nothing is released, so the fields and click listeners stay in place after unbind.
     */
    @Override
    public void unbind() {
    }
}
