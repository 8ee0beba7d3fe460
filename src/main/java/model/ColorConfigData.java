/*
 * Holds the organization's theme colors and carries them between three forms: the server's
 * ColorsModel, a row of the colors table read through a Cursor, and the ContentValues written
 * back. Every color passes through unchanged as a string, with no parsing, so nulls stay null. The
 * cursor constructor and toContentValues must use the same column name for each field, so adding a
 * color means a field plus one line in each of the three mapping methods.
 */
package model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.ColorsModel;

import contract.ColorConfigTable;
import entity.BaseEntity;

import org.joda.time.DateTime;

/**
 * The row of the colors table: the organization's theme colors as color strings.
 */
public class ColorConfigData extends BaseEntity {

    /**
     * Twenty-seven color fields, one per column; several field names differ from their column, for
     * example bodyBGColor is stored as color_body_background.
     */
    public String color1;
    public String color1a;
    public String color1b;
    public String color1c;
    public String color2;
    public String color2a;
    public String color2b;
    public String colorBlack;
    public String colorBlue;
    public String bodyBGColor;
    public String bodyTextColor;
    public String borderColor;
    public String borderColorLight;
    public String formIndexErrorColor;
    public String colorGray;
    public String colorGreen;
    public String appIconColor;
    public String leftMenuActiveColor;
    public String userLogoutColor;
    public String colorOrange;
    /**
     * Despite its name, primaryAliasColor holds the overlay header background color, both from the
     * model and in the color_overlay_header_background column.
     */
    public String primaryAliasColor;
    public String overlayUserTopBackgroundColor;
    public String colorPurple;
    public String colorPurpleDark;
    public String colorRed;
    public String colorWhite;
    public String colorYellow;

    /**
     * Copies every getter as returned; super() is called without an identifier, and
     * dateLastUpdated is stamped with the current time instead of a date from the model.
     */
    public ColorConfigData(ColorsModel model) {
        super();
        this.color1 = model.getColor1();
        this.color1a = model.getColor1a();
        this.color1b = model.getColor1b();
        this.color1c = model.getColor1c();
        this.color2 = model.getColor2();
        this.color2a = model.getColor2a();
        this.color2b = model.getColor2b();
        this.colorBlack = model.getColorBlack();
        this.colorBlue = model.getColorBlue();
        this.bodyBGColor = model.getColorBodyBackground();
        this.bodyTextColor = model.getColorBodyText();
        this.borderColor = model.getColorBorder();
        this.borderColorLight = model.getColorBorderLight();
        this.formIndexErrorColor = model.getColorFormIndexError();
        this.colorGray = model.getColorGray();
        this.colorGreen = model.getColorGreen();
        this.appIconColor = model.getColorIconApp();
        this.leftMenuActiveColor = model.getColorLeftMenuActive();
        this.userLogoutColor = model.getColorLogoutUser();
        this.colorOrange = model.getColorOrange();
        // Overlay header background goes into primaryAliasColor; keep this pairing in step with
        // the cursor constructor and toContentValues.
        this.primaryAliasColor = model.getColorOverlayHeaderBackground();
        this.overlayUserTopBackgroundColor = model.getColorOverlayUserTopBackground();
        this.colorPurple = model.getColorPurple();
        this.colorPurpleDark = model.getColorPurpleDark();
        this.colorRed = model.getColorRed();
        this.colorWhite = model.getColorWhite();
        this.colorYellow = model.getColorYellow();
        // Only the model constructor sets the update date here; a row read from a cursor gets
        // whatever the base class restores.
        this.dateLastUpdated = DateTime.now();
    }

    /**
     * Reads each color by column name; the base columns are left to super(cursor).
     */
    public ColorConfigData(Cursor cursor) {
        super(cursor);
        this.color1 = getString(cursor, "color_1");
        this.color1a = getString(cursor, "color_1a");
        this.color1b = getString(cursor, "color_1b");
        this.color1c = getString(cursor, "color_1c");
        this.color2 = getString(cursor, "color_2");
        this.color2a = getString(cursor, "color_2a");
        this.color2b = getString(cursor, "color_2b");
        this.colorBlack = getString(cursor, "color_black");
        this.colorBlue = getString(cursor, "color_blue");
        this.bodyBGColor = getString(cursor, "color_body_background");
        this.bodyTextColor = getString(cursor, "color_body_text");
        this.borderColor = getString(cursor, "color_border");
        this.borderColorLight = getString(cursor, "color_border_light");
        this.formIndexErrorColor = getString(cursor, "color_form_index_error");
        this.colorGray = getString(cursor, "color_gray");
        this.colorGreen = getString(cursor, "color_green");
        this.appIconColor = getString(cursor, "color_icon_app");
        this.leftMenuActiveColor = getString(cursor, "color_left_menu_active");
        this.userLogoutColor = getString(cursor, "color_logout_user");
        this.colorOrange = getString(cursor, "color_orange");
        this.primaryAliasColor = getString(cursor, "color_overlay_header_background");
        this.overlayUserTopBackgroundColor = getString(cursor, "color_overlay_user_top_background");
        this.colorPurple = getString(cursor, "color_purple");
        this.colorPurpleDark = getString(cursor, "color_purple_dark");
        this.colorRed = getString(cursor, "color_red");
        this.colorWhite = getString(cursor, "color_white");
        this.colorYellow = getString(cursor, "color_yellow");
    }

    @Override
    public Uri getUri() {
        // Points the entity at the colors table rather than another provider table.
        return ColorConfigTable.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        // Starts from the base class's columns, then adds one key per color; each key must equal
        // the one the cursor constructor reads, or that color would not survive a save and reload.
        ContentValues values = super.toContentValues();
        // ContentValues.put with a null String stores SQL NULL, so a color missing from the server
        // clears the column.
        values.put("color_1", color1);
        values.put("color_1a", color1a);
        values.put("color_1b", color1b);
        values.put("color_1c", color1c);
        values.put("color_2", color2);
        values.put("color_2a", color2a);
        values.put("color_2b", color2b);
        values.put("color_black", colorBlack);
        values.put("color_blue", colorBlue);
        values.put("color_body_background", bodyBGColor);
        values.put("color_body_text", bodyTextColor);
        values.put("color_border", borderColor);
        values.put("color_border_light", borderColorLight);
        values.put("color_form_index_error", formIndexErrorColor);
        values.put("color_gray", colorGray);
        values.put("color_green", colorGreen);
        values.put("color_icon_app", appIconColor);
        values.put("color_left_menu_active", leftMenuActiveColor);
        values.put("color_logout_user", userLogoutColor);
        values.put("color_orange", colorOrange);
        // primaryAliasColor is written back to the overlay header background column, mirroring the
        // cursor constructor.
        values.put("color_overlay_header_background", primaryAliasColor);
        values.put("color_overlay_user_top_background", overlayUserTopBackgroundColor);
        values.put("color_purple", colorPurple);
        values.put("color_purple_dark", colorPurpleDark);
        values.put("color_red", colorRed);
        values.put("color_white", colorWhite);
        values.put("color_yellow", colorYellow);
        return values;
    }
}
