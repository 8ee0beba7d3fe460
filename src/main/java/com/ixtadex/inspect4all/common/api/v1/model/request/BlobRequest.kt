package com.ixtadex.inspect4all.common.api.v1.model.request

import app.sync.SyncImages
import com.google.gson.annotations.SerializedName

/**
 * Body of the v1 DownloadBlob call. size is "WxH", e.g. "400x400"; the scale type is sent by name.
 */
class BlobRequest(
    @SerializedName("id") val id: String?,
    @SerializedName("scaleType") val scaleType: SyncImages.ScaleType?,
    @SerializedName("size") val size: String?,
    @SerializedName("preview") val preview: Boolean,
    @SerializedName("blobType") val blobType: String?
)
