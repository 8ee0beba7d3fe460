/*
 * Data-source status values, which Gson maps from the lowercase JSON strings success, error and
 * unauthorized.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

enum class DataSourceStatus {
    @SerializedName("success")
    Success,
    @SerializedName("error")
    Error,
    @SerializedName("unauthorized")
    Unauthorized
}
