package app.datasource

import j7.b_2

/**
 * To store the information a data source has been called.
 */
data class DataSourceCallModel(
    @b_2("callbackId")
    val callbackId: String,

    @b_2("datasourceId")
    val datasourceId: String,
)
