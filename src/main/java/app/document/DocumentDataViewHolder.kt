/*
 * Holds one list row's DocumentDataItemBinding and declares a row view type constant.
 */
package app.document

import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.DocumentDataItemBinding

class DocumentDataViewHolder(val binding: DocumentDataItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val ITEM_VIEW_TYPE = 1
    }
}
