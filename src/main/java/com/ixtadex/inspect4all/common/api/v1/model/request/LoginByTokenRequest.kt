package com.ixtadex.inspect4all.common.api.v1.model.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the v1 LoginWithToken call: a login token (QR code or deep link) instead of a password.
 */
class LoginByTokenRequest(
    @SerializedName("token") val token: String?,
    @SerializedName("deviceType") val deviceType: String?,
    @SerializedName("appTheme") val appTheme: String?,
    @SerializedName("appVersion") val appVersion: String?
)
