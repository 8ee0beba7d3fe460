/*
 * Tints a floating action button from the palette held by the ThemeManager singleton as soon as it
 * is inflated. The palette is loaded from the context only when no earlier themed view has loaded
 * it. Primary fills the background, primaryVariant colours the ripple, and white is drawn
 * source-atop over the button's drawable.
 */
package com.ixtadex.inspect4all.common.ui.themed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.core.graphics.drawable.DrawableCompat;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

public class ThemedFloatingActionButton extends FloatingActionButton {

    public ThemedFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(context);
    }

    public void applyTheme(Context context) {
        ThemeManager themeManager = ThemeManager.INSTANCE;
        if(themeManager.colors == null) {
            themeManager.initColors(context);
        }
        final ColorPalette p = themeManager.colors;

        // Set a custom background color
        setBackgroundTintList(ColorStateList.valueOf(p.primary));
        // Set a custom ripple color
        setRippleColor(p.primaryVariant);

        Drawable originalDrawable = this.getDrawable();
        if (originalDrawable != null) {
            Drawable modifiedDrawable = DrawableCompat.wrap(originalDrawable);
            modifiedDrawable.setColorFilter(p.white, PorterDuff.Mode.SRC_ATOP);
            this.setBackground(modifiedDrawable);
        }
    }
}
