package app.datasource

import androidx.recyclerview.widget.RecyclerView
import cursor.CursorQuery

/**
 * Keeps the CursorQuery binding. Its root serves as the item view.
 */
class DataSourceItemViewHolder(
    val binding: CursorQuery
) : RecyclerView.ViewHolder(binding.root)
