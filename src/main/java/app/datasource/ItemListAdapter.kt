/*
 * Shows either data source items or document data items in a RecyclerView, and the public
 * constructor used fixes which kind for each adapter instance. Each constructor stores an internal
 * viewType together with the matching listener and diff callback. onCreateViewHolder and
 * onBindViewHolder then switch on that stored viewType to inflate the matching binding and cast
 * the items and the listener. Every submitted item must be of the type the constructor implies, or
 * those casts throw.
 */
package app.datasource

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.DataSourceItemBinding
import app.document.DocumentDataDiffCallback
import app.document.DocumentDataItemCallback
import app.document.DocumentDataViewHolder
import app.viewbinding.DocumentDataItemBinding
import app.json.ClickHandler
import com.ixtadex.incontrol.klepierre.R
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel

/**
 * Private, so viewType, listener and diff callback can only be paired through the two constructors
 * below, which keeps the casts in the bind path consistent.
 */
class ItemListAdapter private constructor(
    private val viewType: Int,
    private val listener: Any,
    diffCallback: DiffUtil.ItemCallback<Any>,
) : ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * viewType 0 is for data source rows, matched by id through DataSourceItemDiffCallback.
     */
    constructor(listener: DataSourceItemListener) : this(
        viewType = 0,
        listener = listener,
        diffCallback = DataSourceItemDiffCallback()
    )

    constructor(listener: DocumentDataItemCallback) : this(
        viewType = 1,
        listener = listener,
        diffCallback = DocumentDataDiffCallback()
    )

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                with(viewHolder as DataSourceItemViewHolder) {
                    val item = getItem(position) as DataSourceItemModel
                    val listener = listener as DataSourceItemListener
                    binding.titleTextView.text = item.title
                    // Visibility is set in both branches because holders are reused, so a row
                    // without a description does not keep a subtitle shown for an earlier item.
                    if (item.description == null) {
                        binding.subTitleTextView.visibility = View.GONE
                    } else {
                        binding.subTitleTextView.visibility = View.VISIBLE
                        binding.subTitleTextView.text = item.description
                    }
                    binding.root.setOnClickListener(ClickHandler(listener, item))
                    // A message item gets no icon, an item with nested items gets ic_next, and any
                    // other item gets ic_download. The null drawable is set explicitly so that a
                    // reused holder's icon is cleared.
                    if (item.isMessage()) {
                        // no image
                        binding.nextImageView.setImageDrawable(null)
                    } else if (item.hasNestedItems()) {
                        binding.nextImageView.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_next))
                    } else {
                        binding.nextImageView.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_download))
                    }
                }
            }
            else -> {
                // Any viewType other than 0 lands here, and with the private constructor only 1
                // can reach this branch.
                with(viewHolder as DocumentDataViewHolder) {
                    val item = getItem(position) as DocumentDataItemModel
                    val listener = listener as DocumentDataItemCallback
                    binding.nameTextView.text = item.name
                    binding.root.setOnClickListener(ClickHandler(listener, item))
                }
            }
        }
    }

    /**
     * Switches on the adapter's own viewType rather than the parameter, so every holder created
     * matches the kind chosen at construction. Views are inflated without attaching to the parent,
     * because RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            0 -> DataSourceItemViewHolder(
                DataSourceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> DocumentDataViewHolder(
                DocumentDataItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }
}
