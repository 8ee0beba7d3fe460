/*
 * Gson fills the nullable flag from the JSON key promotionEnabled, leaving null when absent.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint.features

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RegisterModel(
    @SerializedName("promotionEnabled") val promotionEnabled: Boolean?
)
