package com.ixtadex.inspect4all.common.ui.themed;

import androidx.core.graphics.ColorUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

import androidx.core.view.ViewCompat;

/**
 * Button whose text color and background tint come from the shared palette in
 * ThemeManager.INSTANCE.
 */
public class ThemedButton extends AppCompatButton {

    public ThemedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Theming runs during construction, so every inflated instance is tinted before its first
        // draw.
        applyTheme(context);
    }

    /**
     * Rebuilds the tint list from the current palette each time, so calling it again after the
     * colors change re-tints the button.
     */
    public void applyTheme(Context context) {
        ThemeManager themeManager = ThemeManager.INSTANCE;
        // The palette is created lazily, so whichever themed view is built first initializes it
        // from its own context.
        if (themeManager.colors == null) {
            themeManager.initColors(context);
        }
        final ColorPalette p = themeManager.colors;

        setTextColor(p.white);

        int accentColor = p.primary;
        // The disabled tint is the accent passed through withAlpha with 0x80, not a separate
        // palette color.
        int disabledAccentColor = ColorUtils.setAlphaComponent(accentColor, 0x80);
        int pressedAccentColor = p.primaryVariant;

        // Define the color state list
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled}, // Enabled state
                        new int[]{-android.R.attr.state_enabled}, // Disabled state
                        new int[]{android.R.attr.state_pressed}, // Pressed state
                        new int[]{-android.R.attr.state_pressed}, // Not pressed state
                        new int[]{} // Default state
                },
                new int[]{
                        accentColor, // Enabled color
                        disabledAccentColor, // Disabled color
                        pressedAccentColor, // Pressed color
                        accentColor, // Not pressed color (use the default color)
                        accentColor  // Default color
                }
        );
        // Tint the background using the color state list
        ViewCompat.setBackgroundTintList(this, colorStateList);

    }
}
