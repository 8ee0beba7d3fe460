/*
 * Holds the optional feature settings of an endpoint, and every field is nullable, for example
 * when its JSON key is absent. EndpointDetailsModel treats the anonymous login, forgot password,
 * multiple device sessions and register objects as on or off by whether they are present. Cases,
 * folders, calendar tasks and notifications share the FeatureAccess type, while lock timeout and
 * session expiration each use their own config type.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.features.AnonymousLoginModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.features.ForgotPasswordModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.features.MultipleDeviceSessionsModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.features.RegisterModel
import config.FeatureAccess
import config.LockTimeout
import config.SessionExpiration

@Keep
data class FeaturesModel(
    @SerializedName("anonymousLogin")
    val anonymousLogin: AnonymousLoginModel?,
    @SerializedName("forgotPassword")
    val forgotPassword: ForgotPasswordModel?,
    @SerializedName("multipleDeviceSessions")
    val multipleDeviceSessions: MultipleDeviceSessionsModel?,
    @SerializedName("register")
    val register: RegisterModel?,
    @SerializedName("cases")
    val cases: FeatureAccess?,
    @SerializedName("folders")
    val folders: FeatureAccess?,
    @SerializedName("calendarTasks")
    val calendarTasks: FeatureAccess?,
    @SerializedName("notifications")
    val notifications: FeatureAccess?,
    @SerializedName("lockTimeout")
    val lockTimeout: LockTimeout?,
    @SerializedName("sessionExpiration")
    val sessionExpiration: SessionExpiration?
)
