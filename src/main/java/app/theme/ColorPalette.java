/*
 * Holds the app's named colors as resolved int values, read from the color resources of the
 * Context passed to the constructor. ThemeManager builds one as its default palette and may then
 * overwrite individual public fields with configured values, which is why those fields are not
 * final. Colors are resolved once at construction and never re-read.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;

import com.ixtadex.incontrol.klepierre.R;

import androidx.core.content.ContextCompat;

public class ColorPalette {
    public int primary;
    public int primaryVariant;
    /**
     * A fixed value parsed from a literal rather than resolved from resources, and final, so
     * neither the Context nor ThemeManager changes it.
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

    /**
     * Each getColor call resolves against the given Context's resources and theme, so the same
     * resource id can yield a different int under another configuration.
     */
    public ColorPalette(Context context) {
        this.primary = ContextCompat.getColor(context, R.color.color1);
        this.primaryVariant = ContextCompat.getColor(context, R.color.color1a);
        ContextCompat.getColor(context, R.color.color1b);
        ContextCompat.getColor(context, R.color.color1c);
        this.secondary = ContextCompat.getColor(context, R.color.color2);
        this.secondaryVariant = ContextCompat.getColor(context, R.color.color2a);
        this.secondaryLight = ContextCompat.getColor(context, R.color.color2b);
        this.white = ContextCompat.getColor(context, R.color.colorWhite);
        ContextCompat.getColor(context, R.color.colorGray);
        ContextCompat.getColor(context, R.color.colorBlack);
        this.blue = ContextCompat.getColor(context, R.color.colorBlue);
        this.purple = ContextCompat.getColor(context, R.color.colorPurple);
        this.purpleDark = ContextCompat.getColor(context, R.color.colorPurpleDark);
        this.border = ContextCompat.getColor(context, R.color.borderColor);
        this.borderLight = ContextCompat.getColor(context, R.color.borderColorLight);
        this.bodyBackground = ContextCompat.getColor(context, R.color.bodyBGColor);
        this.bodyText = ContextCompat.getColor(context, R.color.bodyTextColor);
        this.leftMenuActive = ContextCompat.getColor(context, R.color.leftMenuActiveColor);
        this.formIndexError = ContextCompat.getColor(context, R.color.formIndexErrorColor);
        ContextCompat.getColor(context, R.color.appIconColor);
        ContextCompat.getColor(context, R.color.userLogoutColor);
        ContextCompat.getColor(context, R.color.overlayUserTopBackgroundColor);
        // Starts as a copy of primary's int value; later changes to primary do not carry over, and
        // ThemeManager can override it separately.
        this.primaryAlias = this.primary;
        this.red = ContextCompat.getColor(context, R.color.colorRed);
        this.orange = ContextCompat.getColor(context, R.color.colorOrange);
        this.green = ContextCompat.getColor(context, R.color.colorGreen);
        this.yellow = ContextCompat.getColor(context, R.color.colorYellow);
    }
}
