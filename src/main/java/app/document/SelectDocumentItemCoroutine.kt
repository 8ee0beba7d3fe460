/*
 * Suspending extension that downloads the chosen item's document data by its id and publishes it
 * to the view model's state as a ready file.
 */
package app.document

import android.content.Context
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel
import com.ixtadex.inspect4all.editor.draft.documentdata.DocumentDataViewModel

internal suspend fun DocumentDataViewModel.selectDocumentItem(
    context: Context,
    documentItem: DocumentDataItemModel
) {
    // State changes only after the download returns, so a thrown failure leaves state untouched.
    val documentDataImport: String = downloadDocumentData(context, documentItem.id)
    this.state.setValue(DocumentDataViewModel.State.FileReady(documentDataImport))
}
