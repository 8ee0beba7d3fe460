/*
 * Assigns ThemedActivity's toolbar and tabBar from the given source view. The unbind method does
 * nothing, so both fields stay set.
 */
package com.ixtadex.inspect4all.common.ui.activity.themed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class ThemedActivity_ViewBinding implements Unbinder {
    /**
     * Both views are required, so any layout returned by getLayoutResId must contain both ids.
     */
    public ThemedActivity_ViewBinding( ThemedActivity target, View source ) {
        // If the toolbar id is missing or has the wrong type, this throws before tabBar is
        // assigned.
        target.toolbar = Utils.castView( Utils.findRequiredView( source, R.id.themed_toolbar, "field 'toolbar'" ), R.id.themed_toolbar, "field 'toolbar'", Toolbar.class );
        target.tabBar = Utils.castView( Utils.findRequiredView( source, R.id.themed_tab_bar, "field 'tabBar'" ), R.id.themed_tab_bar, "field 'tabBar'", TabLayout.class );
    }

    @Override
    public void unbind() {
    }
}
