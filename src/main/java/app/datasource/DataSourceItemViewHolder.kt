package app.datasource

import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.DataSourceItemBinding

/**
 * Keeps the row binding. Its root serves as the item view.
 */
class DataSourceItemViewHolder(
    val binding: DataSourceItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val viewType = 0
    }
}
