/*
 * Receives an organization's color theme from JSON: Gson fills each String field from the
 * hyphenated key in its annotation, and the getters return the raw values unchanged. Nothing here
 * parses or checks a value, so a getter returns whatever text the server sent, or null when that
 * key is missing. OrganizationSettingsModel nests one instance under the key "colors".
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class ColorsModel {
    /**
     * Keys such as "color-1" contain hyphens, which Java identifiers cannot, so each field needs
     * its annotation. A field can be renamed freely, but changing an annotation string breaks the
     * mapping without any error and leaves that field null.
     */
    @SerializedName("color-1")
    private String color1;
    /**
     * The lettered keys "color-1a" to "color-1c" and "color-2a" to "color-2b" arrive as separate
     * values alongside their numbered base color; nothing here derives them from it.
     */
    @SerializedName("color-1a")
    private String color1a;
    @SerializedName("color-1b")
    private String color1b;
    @SerializedName("color-1c")
    private String color1c;
    @SerializedName("color-2")
    private String color2;
    @SerializedName("color-2a")
    private String color2a;
    @SerializedName("color-2b")
    private String color2b;
    /**
     * From here on, the fields are not declared in key order. That has no effect, because Gson
     * matches fields by name and not by position.
     */
    @SerializedName("color-black")
    private String colorBlack;
    @SerializedName("color-blue")
    private String colorBlue;
    /**
     * Keys for page-level roles map to fields that start with "color" and reorder the words, so
     * "body-bg-color" becomes colorBodyBackground. When matching server keys, look at the
     * annotation rather than the field name.
     */
    @SerializedName("body-bg-color")
    private String colorBodyBackground;
    @SerializedName("body-text-color")
    private String colorBodyText;
    @SerializedName("border-color")
    private String colorBorder;
    @SerializedName("border-color-light")
    private String colorBorderLight;
    @SerializedName("form-index-error-color")
    private String colorFormIndexError;
    @SerializedName("color-gray")
    private String colorGray;
    @SerializedName("color-green")
    private String colorGreen;
    /**
     * The key "app-icon-color" lands in colorIconApp, with its words reversed.
     */
    @SerializedName("app-icon-color")
    private String colorIconApp;
    @SerializedName("left-menu-active-color")
    private String colorLeftMenuActive;
    /**
     * Likewise, "user-logout-color" is stored as colorLogoutUser.
     */
    @SerializedName("user-logout-color")
    private String colorLogoutUser;
    @SerializedName("color-orange")
    private String colorOrange;
    /**
     * The two overlay keys share a prefix but are independent values, each read on its own.
     */
    @SerializedName("overlay-header-background-color")
    private String colorOverlayHeaderBackground;
    @SerializedName("overlay-user-top-background-color")
    private String colorOverlayUserTopBackground;
    @SerializedName("color-purple")
    private String colorPurple;
    @SerializedName("color-purple-dark")
    private String colorPurpleDark;
    @SerializedName("color-red")
    private String colorRed;
    @SerializedName("color-white")
    private String colorWhite;
    @SerializedName("color-yellow")
    private String colorYellow;


    /**
     * No getter supplies a default: a missing key yields null, so any caller that paints with
     * these values needs its own fallback.
     */
    public String getColor1() {
        return color1;
    }

    public String getColor1a() {
        return color1a;
    }

    public String getColor1b() {
        return color1b;
    }

    public String getColor1c() {
        return color1c;
    }

    public String getColor2() {
        return color2;
    }

    public String getColor2a() {
        return color2a;
    }

    public String getColor2b() {
        return color2b;
    }

    public String getColorBlack() {
        return colorBlack;
    }

    public String getColorBlue() {
        return colorBlue;
    }

    public String getColorBodyBackground() {
        return colorBodyBackground;
    }

    public String getColorBodyText() {
        return colorBodyText;
    }

    public String getColorBorder() {
        return colorBorder;
    }

    public String getColorBorderLight() {
        return colorBorderLight;
    }

    public String getColorFormIndexError() {
        return colorFormIndexError;
    }

    public String getColorGray() {
        return colorGray;
    }

    public String getColorGreen() {
        return colorGreen;
    }

    public String getColorIconApp() {
        return colorIconApp;
    }

    public String getColorLeftMenuActive() {
        return colorLeftMenuActive;
    }

    public String getColorLogoutUser() {
        return colorLogoutUser;
    }

    public String getColorOrange() {
        return colorOrange;
    }

    public String getColorOverlayHeaderBackground() {
        return colorOverlayHeaderBackground;
    }

    public String getColorOverlayUserTopBackground() {
        return colorOverlayUserTopBackground;
    }

    public String getColorPurple() {
        return colorPurple;
    }

    public String getColorPurpleDark() {
        return colorPurpleDark;
    }

    public String getColorRed() {
        return colorRed;
    }

    public String getColorWhite() {
        return colorWhite;
    }

    public String getColorYellow() {
        return colorYellow;
    }

    /**
     * Builds a labelled listing with each value in single quotes; a missing value prints as the
     * word null.
     */
    @Override
    public String toString() {
        return "ColorsModel{" +
                "color1='" + color1 + '\'' +
                ", color1a='" + color1a + '\'' +
                ", color1b='" + color1b + '\'' +
                ", color1c='" + color1c + '\'' +
                ", color2='" + color2 + '\'' +
                ", color2a='" + color2a + '\'' +
                ", color2b='" + color2b + '\'' +
                ", colorWhite='" + colorWhite + '\'' +
                ", colorGray='" + colorGray + '\'' +
                ", colorBlack='" + colorBlack + '\'' +
                ", colorBlue='" + colorBlue + '\'' +
                ", colorRed='" + colorRed + '\'' +
                ", colorPurple='" + colorPurple + '\'' +
                ", colorPurpleDark='" + colorPurpleDark + '\'' +
                ", colorYellow='" + colorYellow + '\'' +
                ", colorBorder='" + colorBorder + '\'' +
                ", colorBorderLight='" + colorBorderLight + '\'' +
                ", colorBodyBackground='" + colorBodyBackground + '\'' +
                ", colorBodyText='" + colorBodyText + '\'' +
                ", colorLeftMenuActive='" + colorLeftMenuActive + '\'' +
                ", colorFormIndexError='" + colorFormIndexError + '\'' +
                ", colorIconApp='" + colorIconApp + '\'' +
                ", colorLogoutUser='" + colorLogoutUser + '\'' +
                ", colorOverlayUserTopBackground='" + colorOverlayUserTopBackground + '\'' +
                '}';
    }
}
