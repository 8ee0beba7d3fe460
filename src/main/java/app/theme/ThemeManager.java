/*
 * Process-wide holder, reached through INSTANCE, for the current ColorPalette and shared account,
 * org and observer state. getColors builds the palette from resources on first use and returns the
 * same object afterward. restoreColors always rebuilds the palette from resources, then overwrites
 * individual fields with any non-null color strings from the first active stored configuration.
 * Each rebuild replaces the palette object, so callers that hold an older ColorPalette reference
 * keep the old values.
 */
package app.theme;

import android.accounts.Account;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import app.cache.VariantDao;
import model.ColorConfigData;
import model.DocumentCursor;

public final class ThemeManager {
    /**
     * Created during class initialisation, which also runs the Handler constructor below on that
     * same thread.
     */
    public final static ThemeManager INSTANCE = new ThemeManager();
    public ColorPalette colors;
    public Account account;
    public DocumentCursor org;
    public ContentObserver observer;
    /**
     * A Handler built with no arguments binds to the creating thread's Looper, so the thread that
     * first touches this class must have one.
     */
    public Handler handler = new Handler();
    public String label;

    public ColorPalette getColors(Context context) {
        if(this.colors != null) {
            return this.colors;
        }
        this.initColors(context);
        return this.colors;
    }

    public void restoreColors(Context context) {
        ColorConfigData config = (ColorConfigData) new VariantDao(context, 0).findFirstActive();

        // With no stored configuration, the palette is left at the resource defaults.
        if(config == null) {
            Log.d("Configuration", "Unable to restore color state, defaulting");
            this.initColors(context);
            return;
        }
        Log.d("Configuration", "Successfully restored color state");

        // Starting from a fresh resource-based palette means any field whose config value is null
        // keeps its resource color rather than a value from an earlier restore.
        this.initColors(context);
        ColorPalette colors = this.colors;
        String currentColor;

        if(null != (currentColor = config.color1)) {
            // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a known color name and
            // throws IllegalArgumentException otherwise. Such an exception leaves the method with
            // this.colors already replaced and only the earlier fields overridden.
            colors.primary = Color.parseColor(currentColor);
        }

        if(null != (currentColor = config.color1a)) {
            colors.primaryVariant = Color.parseColor(currentColor);
        }

        // Parsed without being stored, so an invalid value still fails here.
        if(null != (currentColor = config.color1b)) {
            Color.parseColor(currentColor);
        }

        if(null != (currentColor = config.color1c)) {
            Color.parseColor(currentColor);
        }

        if(null != (currentColor = config.color2)) {
            colors.secondary = Color.parseColor(currentColor);
        }

        if(null != (currentColor = config.color2a)) {
            colors.secondaryVariant = Color.parseColor(currentColor);
        }

        if(null != (currentColor = config.color2b)) {
            colors.secondaryLight = Color.parseColor(currentColor);
        }

        if(null != (currentColor = config.colorWhite)) {
            colors.white = Color.parseColor(currentColor);
        }

        if(null != (currentColor = config.colorGray)) {
            Color.parseColor(currentColor);
        }

        if (null != (currentColor = config.colorBlack)) {
            Color.parseColor(currentColor);
        }

        if(null != (currentColor = config.colorBlue)) {
            colors.blue = Color.parseColor(currentColor);
        }

        if(null != (currentColor = config.colorPurple)) {
            colors.purple = Color.parseColor(currentColor);
        }

        if (null != (currentColor = config.colorPurpleDark)) {
            colors.purpleDark = Color.parseColor(currentColor);
        }

        if (null != (currentColor = config.borderColor)) {
            colors.border = Color.parseColor(currentColor);
        }

        if (null != (currentColor = config.borderColorLight)) {
            colors.borderLight = Color.parseColor(currentColor);
        }

        if (null != (currentColor = config.bodyBGColor)) {
            colors.bodyBackground = Color.parseColor(currentColor);
        }

        if (null != (currentColor = config.bodyTextColor)) {
            colors.bodyText = Color.parseColor(currentColor);
        }

        if(null != (currentColor = config.leftMenuActiveColor)) {
            colors.leftMenuActive = Color.parseColor(currentColor);
        }

        if(null != (currentColor = config.formIndexErrorColor)) {
            colors.formIndexError = Color.parseColor(currentColor);
        }

        if(null != (currentColor = config.appIconColor)) {
            Color.parseColor(currentColor);
        }

        if(null != (currentColor = config.userLogoutColor)) {
            Color.parseColor(currentColor);
        }

        // primaryAlias is overridden separately and after primary, so a configuration can give it
        // a color different from primary.
        if(null != (currentColor = config.primaryAliasColor)) {
            colors.primaryAlias = Color.parseColor(currentColor);
        }

        if (null != (currentColor = config.overlayUserTopBackgroundColor)) {
            Color.parseColor(currentColor);
        }

        if (null != (currentColor = config.colorRed)) {
            colors.red = Color.parseColor(currentColor);
        }

        if (null != (currentColor = config.colorOrange)) {
            colors.orange = Color.parseColor(currentColor);
        }

        if (null != (currentColor = config.colorGreen)) {
            colors.green = Color.parseColor(currentColor);
        }

        if (null != (currentColor = config.colorYellow)) {
            colors.yellow = Color.parseColor(currentColor);
        }

    }

    /**
     * Always replaces the palette, so fields set by an earlier restoreColors are lost.
     */
    public void initColors(Context context) {
        this.colors = new ColorPalette(context);
    }
}
