/*
 * Gson model pairing a SearchAction with an optional id to start a data-source search.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

class DataSourceStartModel(
    @SerializedName("action") val action: SearchAction,
    @SerializedName("id") val id: String?
)
