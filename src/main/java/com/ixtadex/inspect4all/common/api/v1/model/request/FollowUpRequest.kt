package com.ixtadex.inspect4all.common.api.v1.model.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the v1 FollowUp call: an e-mail about a case to a contact.
 */
class FollowUpRequest(
    @SerializedName("caseId") val caseId: String?,
    @SerializedName("noteText") val noteText: String?,
    @SerializedName("subject") val subject: String?,
    @SerializedName("to") val to: String?,
    @SerializedName("tenantContactId") val tenantContactId: String?
)
