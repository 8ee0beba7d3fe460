/*
 * Lets DiffUtil match data source rows by id. Items are typed Any and cast, so every item must be
 * a DataSourceItemModel or the cast throws.
 */
package app.datasource

import androidx.recyclerview.widget.DiffUtil
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel

class DataSourceItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        oldItem as DataSourceItemModel
        newItem as DataSourceItemModel
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        oldItem as DataSourceItemModel
        newItem as DataSourceItemModel
        return oldItem.id == newItem.id
    }
}
