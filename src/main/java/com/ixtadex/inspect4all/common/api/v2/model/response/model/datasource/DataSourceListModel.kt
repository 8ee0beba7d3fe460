/*
 * Gson model of a searchable data-source list and its items.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

/**
 * When the object is built in code, search behavior defaults to OnlineInstant and the item list to
 * empty.
 */
data class DataSourceListModel(
    @SerializedName("searchBehavior") val searchBehavior: SearchBehavior = SearchBehavior.OnlineInstant,
    @SerializedName("searchPlaceholder") val searchPlaceholder: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("list") val list: List<DataSourceItemModel>? = listOf(),
    @SerializedName("searchValue") val searchValue: String? = null
)
