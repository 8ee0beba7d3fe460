/*
 * Gson model pairing a required url with an optional name for data-source authentication.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

data class DataSourceAuthenticateModel(
    @SerializedName("name") val name: String?,
    @SerializedName("url") val url: String
)
