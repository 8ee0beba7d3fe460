/*
 * Turns both the indeterminate spinner and the determinate progress drawable of a progress bar
 * white, using the ThemeManager palette, which is loaded from the context only if still absent.
 * The filter is applied once in the constructor, so drawables set later keep their own colours.
 */
package com.ixtadex.inspect4all.common.ui.themed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

public class ThemedProgressBar extends ProgressBar {

    public ThemedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        ThemeManager themeManager = ThemeManager.INSTANCE;
        if (themeManager.colors == null) {
            themeManager.initColors(context);
        }

        ColorPalette colorPalette = themeManager.colors;
        Drawable indeterminateDrawable = getIndeterminateDrawable();
        // Each drawable is checked on its own because either may be absent.
        if (indeterminateDrawable != null) {
            indeterminateDrawable.setColorFilter(colorPalette.white, PorterDuff.Mode.SRC_ATOP);
        }

        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(colorPalette.white, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
