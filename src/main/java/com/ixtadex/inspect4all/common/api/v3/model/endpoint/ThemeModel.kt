/*
 * Holds a theme palette read from JSON by Gson: one integer setting plus a set of ThemeColor
 * entries grouped as default, primary, secondary, per-hue (red, orange, yellow, blue, green,
 * purple) and gray shades. Each property is matched to the JSON key given in its SerializedName,
 * so renaming a Kotlin property leaves the wire format unchanged, while changing the annotation
 * string changes which key is read. The class has no logic of its own. Being a data class, it gets
 * equals, hashCode and copy built from every constructor property, so two instances compare equal
 * only when the integer and all colors match.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import theme.ThemeColor

/**
 * Keep stops R8 or ProGuard from stripping or renaming this class and its fields, which Gson
 * reaches only through reflection and which shrinking could otherwise remove. Gson builds
 * instances without running this constructor, so Kotlin's non-null checks are skipped: a key
 * missing from the JSON leaves that ThemeColor property null despite its type, and leaves
 * colorContrastDifference at 0. Code that reads these fields may therefore meet a null the
 * compiler does not warn about.
 */
@Keep
data class ThemeModel(
    @SerializedName("colorContrastDifference")
    val colorContrastDifference: Int,
    @SerializedName("defaultActionColor")
    val defaultActionColor: ThemeColor,
    @SerializedName("defaultColor")
    val defaultColor: ThemeColor,
    @SerializedName("defaultTextColor")
    val defaultTextColor: ThemeColor,
    @SerializedName("defaultActionDarkerColor")
    val defaultActionDarkerColor: ThemeColor,
    @SerializedName("defaultTextDarkColor")
    val defaultTextDarkColor: ThemeColor,
    @SerializedName("defaultTextLightColor")
    val defaultTextLightColor: ThemeColor,
    @SerializedName("primaryActionColor")
    val primaryActionColor: ThemeColor,
    @SerializedName("primaryDarkerColor")
    val primaryDarkerColor: ThemeColor,
    @SerializedName("primaryDarkestColor")
    val primaryDarkestColor: ThemeColor,
    @SerializedName("primaryColor")
    val primaryColor: ThemeColor,
    @SerializedName("primaryLighterColor")
    val primaryLighterColor: ThemeColor,
    @SerializedName("primaryLightestColor")
    val primaryLightestColor: ThemeColor,
    @SerializedName("primaryTextColor")
    val primaryTextColor: ThemeColor,
    @SerializedName("primaryTextLightColor")
    val primaryTextLightColor: ThemeColor,
    @SerializedName("secondaryDarkestColor")
    val secondaryDarkestColor: ThemeColor,
    @SerializedName("secondaryDarkerColor")
    val secondaryDarkerColor: ThemeColor,
    @SerializedName("secondaryColor")
    val secondaryColor: ThemeColor,
    @SerializedName("secondaryLighterColor")
    val secondaryLighterColor: ThemeColor,
    @SerializedName("secondaryLightestColor")
    val secondaryLightestColor: ThemeColor,
    @SerializedName("secondaryActionColor")
    val secondaryActionColor: ThemeColor,
    @SerializedName("secondaryTextColor")
    val secondaryTextColor: ThemeColor,
    @SerializedName("secondaryTextLightColor")
    val secondaryTextLightColor: ThemeColor,
    @SerializedName("hueRedColor")
    val hueRedColor: ThemeColor,
    @SerializedName("hueRedDarkerColor")
    val hueRedDarkerColor: ThemeColor,
    @SerializedName("hueRedTextColor")
    val hueRedTextColor: ThemeColor,
    @SerializedName("hueOrangeColor")
    val hueOrangeColor: ThemeColor,
    @SerializedName("hueOrangeDarkerColor")
    val hueOrangeDarkerColor: ThemeColor,
    @SerializedName("hueOrangeTextColor")
    val hueOrangeTextColor: ThemeColor,
    @SerializedName("hueYellowColor")
    val hueYellowColor: ThemeColor,
    @SerializedName("hueYellowDarkerColor")
    val hueYellowDarkerColor: ThemeColor,
    @SerializedName("hueYellowTextColor")
    val hueYellowTextColor: ThemeColor,
    @SerializedName("hueBlueColor")
    val hueBlueColor: ThemeColor,
    @SerializedName("hueBlueDarkerColor")
    val hueBlueDarkerColor: ThemeColor,
    @SerializedName("hueBlueTextColor")
    val hueBlueTextColor: ThemeColor,
    @SerializedName("hueGreenColor")
    val hueGreenColor: ThemeColor,
    @SerializedName("hueGreenDarkerColor")
    val hueGreenDarkerColor: ThemeColor,
    @SerializedName("hueGreenTextColor")
    val hueGreenTextColor: ThemeColor,
    @SerializedName("huePurpleColor")
    val huePurpleColor: ThemeColor,
    @SerializedName("huePurpleDarkerColor")
    val huePurpleDarkerColor: ThemeColor,
    @SerializedName("huePurpleTextColor")
    val huePurpleTextColor: ThemeColor,
    @SerializedName("grayColor")
    val grayColor: ThemeColor,
    @SerializedName("grayTextColor")
    val grayTextColor: ThemeColor,
    @SerializedName("grayDarkestColor")
    val grayDarkestColor: ThemeColor,
    @SerializedName("grayDarkestTextColor")
    val grayDarkestTextColor: ThemeColor,
    @SerializedName("grayDarkerColor")
    val grayDarkerColor: ThemeColor,
    @SerializedName("grayDarkerTextColor")
    val grayDarkerTextColor: ThemeColor,
    @SerializedName("grayLighterColor")
    val grayLighterColor: ThemeColor,
    @SerializedName("grayLighterTextColor")
    val grayLighterTextColor: ThemeColor,
    @SerializedName("grayLightestColor")
    val grayLightestColor: ThemeColor,
    @SerializedName("grayLightestTextColor")
    val grayLightestTextColor: ThemeColor
)
