/*
 * Decoded by Gson into a hash string and a map from string keys to Long values; @Keep stops code
 * shrinking from stripping the class.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EndpointListModel(
    @SerializedName("endpointsHash")
    val endpointsHash: String,
    @SerializedName("endpoints")
    val endpoints: Map<String, Long>
)
