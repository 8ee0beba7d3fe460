/*
 * One document entry from the JSON list: the created value and id are required, but name may be
 * null.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata

import com.google.gson.annotations.SerializedName

data class DocumentDataItemModel(
    @SerializedName("created")
    val created: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String?
)
