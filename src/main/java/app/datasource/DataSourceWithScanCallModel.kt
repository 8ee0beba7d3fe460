package app.datasource

// Holds the data source id and the callback id of a scan call.
data class DataSourceWithScanCallModel(
    @com.google.gson.annotations.SerializedName("callbackId")
    val callbackId: String?,

    @com.google.gson.annotations.SerializedName("datasourceId")
    val datasourceId: String?
)
