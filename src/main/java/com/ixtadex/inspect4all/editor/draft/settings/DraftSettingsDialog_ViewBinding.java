/*
 * Wires DraftSettingsDialog's bound fields and click handlers from the inflated source view. Each
 * field is found by id and cast to its declared type, and a missing id or a type mismatch throws
 * with the quoted description. Views that also have a handler are looked up once into the local
 * view, assigned to their field, then given a DebouncingOnClickListener that forwards to a dialog
 * method. The header icon and the accept button both call closeDialog; upgrade, restore and change
 * each call their own method.
 */
package com.ixtadex.inspect4all.editor.draft.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.incontrol.klepierre.R;

public class DraftSettingsDialog_ViewBinding implements Unbinder {
    /**
     * target is the dialog and source is its root view. Every lookup must succeed, or the dialog
     * cannot be bound at all.
     */
    public DraftSettingsDialog_ViewBinding(DraftSettingsDialog target, View source) {
        target.headerContainer = Utils.castView(Utils.findRequiredView(source, R.id.draft_settings_dialog_header, "field 'headerContainer'"), R.id.draft_settings_dialog_header, "field 'headerContainer'", RelativeLayout.class);
        target.upgradeContainer = Utils.castView(Utils.findRequiredView(source, R.id.draft_settings_dialog_upgrade_container, "field 'upgradeContainer'"), R.id.draft_settings_dialog_upgrade_container, "field 'upgradeContainer'", LinearLayout.class);
        target.coverContainer = Utils.castView(Utils.findRequiredView(source, R.id.draft_settings_dialog_cover_container, "field 'coverContainer'"), R.id.draft_settings_dialog_cover_container, "field 'coverContainer'", LinearLayout.class);
        target.footerContainer = Utils.castView(Utils.findRequiredView(source, R.id.draft_settings_dialog_footer, "field 'footerContainer'"), R.id.draft_settings_dialog_footer, "field 'footerContainer'", RelativeLayout.class);
        // view is reused for each id that has both a field and a click method, so each listener
        // lands on the same object that was assigned to the field.
        View view;
        view = Utils.findRequiredView(source, R.id.draft_settings_dialog_icon, "field 'icon' and method 'closeDialog'");
        target.icon = Utils.castView(view, R.id.draft_settings_dialog_icon, "field 'icon'", ImageView.class);
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog();
            }
        });
        target.title = Utils.castView(Utils.findRequiredView(source, R.id.draft_settings_dialog_title, "field 'title'"), R.id.draft_settings_dialog_title, "field 'title'", TextView.class);
        target.upgradeLabel = Utils.castView(Utils.findRequiredView(source, R.id.draft_settings_dialog_upgrade_label, "field 'upgradeLabel'"), R.id.draft_settings_dialog_upgrade_label, "field 'upgradeLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.draft_settings_dialog_upgrade, "field 'upgrade' and method 'upgrade'");
        target.upgrade = Utils.castView(view, R.id.draft_settings_dialog_upgrade, "field 'upgrade'", Button.class);
        // The upgrade method itself returns early while host is null, so this click may do
        // nothing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.upgrade();
            }
        });
        view = Utils.findRequiredView(source, R.id.draft_settings_dialog_cover_restore, "field 'restore' and method 'restoreCover'");
        target.restore = Utils.castView(view, R.id.draft_settings_dialog_cover_restore, "field 'restore'", Button.class);
        // showCover disables this button while the default cover is shown. A disabled view does
        // not deliver clicks, so restoreCover runs only for a non-default cover.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.restoreCover();
            }
        });
        view = Utils.findRequiredView(source, R.id.draft_settings_dialog_cover_change, "field 'change' and method 'changeCover'");
        target.change = Utils.castView(view, R.id.draft_settings_dialog_cover_change, "field 'change'", Button.class);
        // Starts the camera permission request in the dialog; the picked and edited image arrive
        // later through onActivityResult.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeCover();
            }
        });
        target.cover = Utils.castView(Utils.findRequiredView(source, R.id.draft_settings_dialog_cover, "field 'cover'"), R.id.draft_settings_dialog_cover, "field 'cover'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.draft_settings_dialog_accept, "field 'accept' and method 'closeDialog'");
        target.accept = Utils.castView(view, R.id.draft_settings_dialog_accept, "field 'accept'", Button.class);
        // Accept closes the dialog exactly as the header icon does. Nothing extra is saved on
        // accept.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog();
            }
        });
    }

    /**
     * Nothing is cleared, so fields and listeners stay attached after unbind.
     */
    @Override
    public void unbind() {
    }
}
