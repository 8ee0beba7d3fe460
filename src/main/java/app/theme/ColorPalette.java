package app.theme;

import android.content.Context;
import android.graphics.Color;

import com.ixtadex.incontrol.klepierre.R;

import y.b_2;

/**
 * Mutable set of ARGB ints. The constructor loads resource defaults, and
 * ThemeManager.restoreColors may overwrite fields afterwards.
 */
public class ColorPalette {
    public int primary;
    public int primaryVariant;
    /**
     * Fixed value, never read from resources and never restored from config.
     */
    public final int lightGray = Color.parseColor("#F0F0F0");

    public int secondary;
    public int secondaryVariant;
    public int secondaryLight;
    public int white;
    public int blue;
    public int purple;
    public int purpleDark;
    public int border;
    public int borderLight;

    public int bodyBackground;
    public int bodyText;
    public int leftMenuActive;

    public int formIndexError;

    public int primaryAlias;
    public int red;
    public int orange;
    public int green;
    public int yellow;

    public ColorPalette(Context context) {
        this.primary = b_2.b(context, R.color.color1);
        this.primaryVariant = b_2.b(context, R.color.color1a);
        // Result is discarded, matching the keys that restoreColors only parses without storing.
        b_2.b(context, R.color.color1b);
        b_2.b(context, R.color.color1c);
        this.secondary = b_2.b(context, R.color.color2);
        this.secondaryVariant = b_2.b(context, R.color.color2a);
        this.secondaryLight = b_2.b(context, R.color.color2b);
        this.white = b_2.b(context, R.color.colorWhite);
        b_2.b(context, R.color.colorGray);
        b_2.b(context, R.color.colorBlack);
        this.blue = b_2.b(context, R.color.colorBlue);
        this.purple = b_2.b(context, R.color.colorPurple);
        this.purpleDark = b_2.b(context, R.color.colorPurpleDark);
        this.border = b_2.b(context, R.color.borderColor);
        this.borderLight = b_2.b(context, R.color.borderColorLight);
        this.bodyBackground = b_2.b(context, R.color.bodyBGColor);
        this.bodyText = b_2.b(context, R.color.bodyTextColor);
        this.leftMenuActive = b_2.b(context, R.color.leftMenuActiveColor);
        this.formIndexError = b_2.b(context, R.color.formIndexErrorColor);
        b_2.b(context, R.color.appIconColor);
        b_2.b(context, R.color.userLogoutColor);
        b_2.b(context, R.color.overlayUserTopBackgroundColor);
        // Copied from primary rather than read from its own resource, so it must stay after the
        // primary assignment.
        this.primaryAlias = this.primary;
        this.red = b_2.b(context, R.color.colorRed);
        this.orange = b_2.b(context, R.color.colorOrange);
        this.green = b_2.b(context, R.color.colorGreen);
        this.yellow = b_2.b(context, R.color.colorYellow);
    }
}
