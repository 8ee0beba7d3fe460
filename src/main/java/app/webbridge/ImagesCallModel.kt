package app.webbridge

import com.google.gson.annotations.SerializedName

/**
 * What the page sends with getImages: its callback id and how many images it takes.
 */
data class ImagesCallModel(
    @SerializedName("callbackId")
    val callbackId: String,

    @SerializedName("count")
    val count: Number,
)
