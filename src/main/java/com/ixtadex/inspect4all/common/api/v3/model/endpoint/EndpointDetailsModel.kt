/*
 * Describes one endpoint as decoded by Gson: its id, version, branding, name, logo file ids and
 * theme, plus an optional features object. The boolean properties below turn that nullable object
 * into simple flags, so callers need no null checks of their own.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EndpointDetailsModel(
    @SerializedName("id")
    val id: String,
    @SerializedName("version")
    val version: Long,
    @SerializedName("branding")
    val branding: String,
    @SerializedName("features")
    val features: FeaturesModel?,
    @SerializedName("name")
    val name: String,
    @SerializedName("logoFileId")
    val logoFileId: String,
    @SerializedName("logoWhiteFileId")
    val logoWhiteFileId: String,
    @SerializedName("theme")
    val theme: ThemeModel
) {

    /**
     * A feature counts as enabled when its object is present at all, whatever it holds; a missing
     * features block leaves every flag false.
     */
    val isAnonymousLoginEnabled: Boolean
        get() = features?.anonymousLogin != null

    val isRegistrationEnabled: Boolean
        get() = features?.register != null

    /**
     * Unlike the other flags, this one reads promotionEnabled and falls back to false when
     * features or register is null.
     */
    val isRegistrationPromotionEnabled: Boolean
        get() = features?.register?.promotionEnabled ?: false

    val isForgotPasswordEnabled: Boolean
        get() = features?.forgotPassword != null

    val isMultipleDevicesEnabled: Boolean
        get() = features?.multipleDeviceSessions != null

}
