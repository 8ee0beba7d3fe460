package com.ixtadex.inspect4all.common.api.v1.model.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the v1 fetch calls that select records by id (FormVersion, Draft, Organization, User).
 * Callers pass one id; it is sent as a one-element list, e.g. {"ids":["a1"]}.
 */
class IdListRequest(id: String?) {
    @SerializedName("ids")
    val ids: List<String?> = listOf(id)
}
