/*
 * Wires the OptionsDialog layout to the dialog's fields and click handlers when ButterKnife.bind
 * is called on it. Each id is looked up as a required view and cast to the field's type. The
 * quoted description strings name the field or method in the error ButterKnife raises if a view is
 * missing or has the wrong type.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OptionsDialog_ViewBinding implements Unbinder {

    public OptionsDialog_ViewBinding(final OptionsDialog target, View source) {
        View view;
        // The negative button is both stored in the cancel field and given the click handler, so
        // one lookup serves both.
        view = Utils.findRequiredView(source, R.id.options_dialog_footer_negative, "field 'cancel' and method 'cancel'");
        target.cancel = Utils.castView(view, R.id.options_dialog_footer_negative, "field 'cancel'", Button.class);

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });

        target.header = Utils.castView(Utils.findRequiredView(source, R.id.options_dialog_header, "field 'header'"), R.id.options_dialog_header, "field 'header'", RelativeLayout.class);
        target.footer = Utils.castView(Utils.findRequiredView(source, R.id.options_dialog_footer, "field 'footer'"), R.id.options_dialog_footer, "field 'footer'", RelativeLayout.class);
        target.listView = Utils.castView(Utils.findRequiredView(source, R.id.options_dialog_menu, "field 'listView'"), R.id.options_dialog_menu, "field 'listView'", ListView.class);

        // The close control is not kept in a field; only its click is routed to cancel.
        Utils.findRequiredView(source, R.id.options_dialog_close, "method 'cancel'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
