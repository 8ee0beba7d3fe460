/*
 * Binds ThemedDialog's eight views from the inflated layout and wires three click handlers: the
 * icon calls onCloseClick, the negative button onNegativeClick and the positive button
 * onPositiveClick. Every view is required, so a layout missing any of these ids fails at bind
 * time. The unbind method is empty, so the fields and listeners stay attached.
 */
package com.ixtadex.inspect4all.common.ui.fragment.themed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ThemedDialog_ViewBinding implements Unbinder {
    /**
     * target must be final because the anonymous listeners below capture it.
     */
    public ThemedDialog_ViewBinding( final ThemedDialog target, View source ) {
        // Reused for the three clickable views so that one lookup serves both the field and its
        // listener.
        View view;
        view = Utils.findRequiredView( source, R.id.themed_dialog_icon, "field 'icon' and method 'onCloseClick'" );
        target.icon = Utils.castView( view, R.id.themed_dialog_icon, "field 'icon'", ImageView.class );
        // A debouncing listener ignores a second click that arrives before the first has been
        // handled, so a quick double tap does not run the handler twice.
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked ) {
                // Through onCloseClick this reaches the negative listener and then dismisses the
                // dialog.
                target.onCloseClick();
            }
        } );
        // The header, title, content container and text are plain fields with no click wiring.
        target.header = Utils.castView( Utils.findRequiredView( source, R.id.themed_dialog_header, "field 'header'" ), R.id.themed_dialog_header, "field 'header'", RelativeLayout.class );
        target.title = Utils.castView( Utils.findRequiredView( source, R.id.themed_dialog_title, "field 'title'" ), R.id.themed_dialog_title, "field 'title'", TextView.class );
        target.scrollContent = Utils.castView( Utils.findRequiredView( source, R.id.themed_dialog_content_container, "field 'scrollContent'" ), R.id.themed_dialog_content_container, "field 'scrollContent'", ScrollView.class );
        target.text = Utils.castView( Utils.findRequiredView( source, R.id.themed_dialog_text, "field 'text'" ), R.id.themed_dialog_text, "field 'text'", TextView.class );
        view = Utils.findRequiredView( source, R.id.themed_dialog_footer_negative, "field 'negative' and method 'onNegativeClick'" );
        target.negative = Utils.castView( view, R.id.themed_dialog_footer_negative, "field 'negative'", Button.class );
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked ) {
                target.onNegativeClick();
            }
        } );
        view = Utils.findRequiredView( source, R.id.themed_dialog_footer_positive, "field 'positive' and method 'onPositiveClick'" );
        target.positive = Utils.castView( view, R.id.themed_dialog_footer_positive, "field 'positive'", Button.class );
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked ) {
                target.onPositiveClick();
            }
        } );
        target.footer = Utils.castView( Utils.findRequiredView( source, R.id.themed_dialog_footer, "field 'footer'" ), R.id.themed_dialog_footer, "field 'footer'", RelativeLayout.class );
    }

    @Override
    public void unbind() {
    }
}
