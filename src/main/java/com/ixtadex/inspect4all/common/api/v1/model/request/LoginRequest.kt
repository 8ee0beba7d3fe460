package com.ixtadex.inspect4all.common.api.v1.model.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the v1 Login call: the user's credentials and the device they sign in from.
 */
class LoginRequest(
    @SerializedName("userName") val userName: String?,
    @SerializedName("password") val password: String?,
    @SerializedName("deviceType") val deviceType: String?,
    @SerializedName("appTheme") val appTheme: String?,
    @SerializedName("appVersion") val appVersion: String?
)
