/*
 * Gson envelope that pairs a status and optional status message with a typed result payload.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

data class DataSourceWrapperModel<out T>(
    @SerializedName("status")
    val status: DataSourceStatus,
    @SerializedName("statusMessage")
    val statusMessage: String?,
    @SerializedName("result")
    val result: T
)
