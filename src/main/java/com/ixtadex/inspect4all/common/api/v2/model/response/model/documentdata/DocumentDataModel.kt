/*
 * Wraps the JSON "list" array of document entries; Kotlin callers that omit it get an empty list.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata

import com.google.gson.annotations.SerializedName

data class DocumentDataModel(
    @SerializedName("list")
    val list: List<DocumentDataItemModel> = emptyList()
)
