/*
 * Gson reads the JSON values "list", "import" and "message" into these constants; other strings
 * match none of them.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

enum class SearchAction {
    @SerializedName("list")
    SearchForList,
    @SerializedName("import")
    SearchForImport,
    @SerializedName("message")
    SearchForMessage
}
