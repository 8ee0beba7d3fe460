package com.ixtadex.inspect4all.common.api.v1.model.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the v1 DocumentShare call: who receives the document and what is attached.
 */
class DocumentShareRequest(
    @SerializedName("caseId") val caseId: String?,
    @SerializedName("to") val to: String?,
    @SerializedName("noteText") val noteText: String?,
    @SerializedName("sharePdf") val sharePdf: Boolean,
    @SerializedName("sharePicturesIfAvailable") val sharePicturesIfAvailable: Boolean
)
