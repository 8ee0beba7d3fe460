package app.datasource

import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel

// Receives a selected data source item
interface DataSourceItemListener {
    /**
     * Implementations receive the chosen item and decide what selecting it triggers.
     */
    fun onItemSelected(item: DataSourceItemModel?)
}
