/*
 * Connects UserSettingsDialog's layout to its fields and click handlers when ButterKnife.bind
 * runs. Each id is fetched as a required view and cast to the field's type. The quoted
 * descriptions name the field or method in ButterKnife's error when a view is missing or has
 * another type. Every click goes through a DebouncingOnClickListener into the matching handler, so
 * the handlers' own guards on loaded settings and draft count decide what happens.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserSettingsDialog_ViewBinding implements Unbinder {

    public UserSettingsDialog_ViewBinding(final UserSettingsDialog target, View source) {
        View view;
        // Image, title, header and email are display-only and get no click listeners.
        target.image = Utils.castView(Utils.findRequiredView(source, R.id.user_settings_dialog_image, "field 'image'"), R.id.user_settings_dialog_image, "field 'image'", ImageView.class);
        target.name = Utils.castView(Utils.findRequiredView(source, R.id.user_settings_dialog_title, "field 'name'"), R.id.user_settings_dialog_title, "field 'name'", TextView.class);
        target.header = Utils.castView(Utils.findRequiredView(source, R.id.user_settings_dialog_header, "field 'header'"), R.id.user_settings_dialog_header, "field 'header'", RelativeLayout.class);
        target.email = Utils.castView(Utils.findRequiredView(source, R.id.user_settings_dialog_email, "field 'email'"), R.id.user_settings_dialog_email, "field 'email'", TextView.class);

        // Help, support and logout each use one lookup for both the field and the listener, since
        // their handlers are also bound.
        view = Utils.findRequiredView(source, R.id.user_settings_dialog_help, "field 'help' and method 'showHelp'");
        target.help = Utils.castView(view, R.id.user_settings_dialog_help, "field 'help'", LinearLayout.class);

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showHelp();
            }
        });

        view = Utils.findRequiredView(source, R.id.user_settings_dialog_support, "field 'support' and method 'showSupport'");
        target.support = Utils.castView(view, R.id.user_settings_dialog_support, "field 'support'", LinearLayout.class);

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSupport();
            }
        });

        // Logout clicks reach attemptLogout, which ignores them until the draft loader has set
        // draftCount.
        view = Utils.findRequiredView(source, R.id.user_settings_dialog_logout, "field 'logout' and method 'attemptLogout'");
        target.logout = Utils.castView(view, R.id.user_settings_dialog_logout, "field 'logout'", LinearLayout.class);

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.attemptLogout();
            }
        });

        // The scroll container is bound only as a field, with no handler.
        target.content = Utils.castView(Utils.findRequiredView(source, R.id.user_settings_dialog_content_container, "field 'content'"), R.id.user_settings_dialog_content_container, "field 'content'", ScrollView.class);

        // Licences and account deletion are click targets without fields, so their views are not
        // stored on the dialog.
        Utils.findRequiredView(source, R.id.user_settings_dialog_licences, "method 'showLicences'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showLicences();
            }
        });

        Utils.findRequiredView(source, R.id.user_settings_dialog_account_deletion, "method 'showDeleteAccount'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDeleteAccount();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
