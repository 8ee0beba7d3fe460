package app.datasource

// Holds the data source id and the callback id of a scan call.
data class DataSourceWithScanCallModel(
    @j7.b_2("callbackId")
    val callbackId: String?,

    @j7.b_2("datasourceId")
    val datasourceId: String?
)
