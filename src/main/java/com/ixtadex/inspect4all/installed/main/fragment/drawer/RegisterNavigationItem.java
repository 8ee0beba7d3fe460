/*
 * Drawer entry styled with the theme's purple colours instead of its primary colours.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixtadex.incontrol.klepierre.R;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

public class RegisterNavigationItem extends NavigationItem {

    public RegisterNavigationItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(final View root) {
        // super runs first to set the indicator, the divider and the primary backgrounds, which
        // the two lines below then overwrite. Reversing the order would leave the primary colours.
        super.applyTheme(root);
        final ColorPalette colors = ThemeManager.INSTANCE.colors;
        root.findViewById(R.id.navitem_background).setBackgroundColor(colors.purpleDark);
        root.findViewById(R.id.navitem_background_icon).setBackgroundColor(colors.purple);
    }
}
