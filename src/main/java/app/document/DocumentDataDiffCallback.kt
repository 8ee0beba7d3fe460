/*
 * Lets a RecyclerView differ match rows by casting both items to DocumentDataItemModel and
 * comparing ids. Both the item check and the contents check compare only ids, and any other item
 * type throws ClassCastException.
 */
package app.document

import androidx.recyclerview.widget.DiffUtil
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel

class DocumentDataDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        (oldItem as DocumentDataItemModel).id ==
        (newItem as DocumentDataItemModel).id

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
        (oldItem as DocumentDataItemModel).id ==
        (newItem as DocumentDataItemModel).id
}
