package com.ixtadex.inspect4all.common.api.v1.model.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the v1 Register call.
 */
class RegisterRequest(
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("userName") val userName: String?,
    @SerializedName("password") val password: String?,
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("deviceType") val deviceType: String?,
    @SerializedName("appTheme") val appTheme: String?,
    @SerializedName("deviceID") val deviceID: String?,
    @SerializedName("language") val language: String?
)
