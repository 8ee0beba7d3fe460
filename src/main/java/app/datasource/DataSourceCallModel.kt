package app.datasource

import com.google.gson.annotations.SerializedName

/**
 * To store the information a data source has been called.
 */
data class DataSourceCallModel(
    @SerializedName("callbackId")
    val callbackId: String,

    @SerializedName("datasourceId")
    val datasourceId: String,
)
