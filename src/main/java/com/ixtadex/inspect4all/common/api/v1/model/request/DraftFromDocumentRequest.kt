package com.ixtadex.inspect4all.common.api.v1.model.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the v1 Draft/FromDocument call: the local draft that becomes a copy of the document.
 */
class DraftFromDocumentRequest(
    @SerializedName("draftId") val draftId: String?,
    @SerializedName("documentId") val documentId: String?
)
