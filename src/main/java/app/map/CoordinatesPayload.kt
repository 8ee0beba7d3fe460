package app.map

import com.google.gson.annotations.SerializedName

/**
 * What the page sends with getCoordinatesFromMap: its callback id and the point the map opens on.
 */
data class CoordinatesPayload(
    @SerializedName("callbackId")
    val name: String,

    @SerializedName("latitude")
    val latitude: Double,

    @SerializedName("longitude")
    val longitude: Double,
)
