/*
 * Single-method listener notified when a document data item is selected.
 */
package app.document

import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel

interface DocumentDataItemCallback {
    fun onItemSelected(item: DocumentDataItemModel)
}
