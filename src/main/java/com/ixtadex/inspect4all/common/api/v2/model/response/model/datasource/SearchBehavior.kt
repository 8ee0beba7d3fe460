/*
 * Enum decoded by Gson from camel-case JSON names: "onlineInstant", "onlineNormal" and
 * "localInstant" map to the constants below, in that order.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

enum class SearchBehavior {
    @SerializedName("onlineInstant")
    OnlineInstant,
    @SerializedName("onlineNormal")
    OnlineNormal,
    @SerializedName("localInstant")
    LocalInstant
}
