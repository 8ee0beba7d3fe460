/*
 * Gson model of a data-source message, with a required title and description plus a MessageType
 * that classifies it.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

data class DataSourceMessageModel(
    @SerializedName("description") val description: String,
    @SerializedName("title") val title: String,
    @SerializedName("type") val type: MessageType
)
