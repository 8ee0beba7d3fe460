/*
 * Gson model of one data-source entry, whose two predicates read only its SearchAction.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

data class DataSourceItemModel(
    @SerializedName("action") val action: SearchAction,
    @SerializedName("description") val description: String?,
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String?
) {
    /**
     * Each check matches a single action value, so an item satisfies at most one of them.
     */
    fun isMessage(): Boolean {
        return action == SearchAction.SearchForMessage
    }

    fun hasNestedItems(): Boolean {
        return action == SearchAction.SearchForList
    }
}
