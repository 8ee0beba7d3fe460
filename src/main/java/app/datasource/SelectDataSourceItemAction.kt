/*
 * Runs the search that matches a selected data source item's action and turns its result into
 * DataSourceViewModel state. The result's runtime type decides the outcome: text becomes a
 * TextState, a list goes to applyListModel, and a message becomes a MessageState.
 */
package app.datasource

import android.content.Context

import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceMessageModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.SearchAction
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceViewModel

/**
 * Handles the full logic of selecting a data source item.
 * Calls the matching search on DataSourceViewModel depending on the item's action.
 */
class SelectDataSourceItemAction(
    private val item: DataSourceItemModel,
    private val viewModelRef: DataSourceViewModel,
    private val context: Context
) {
    suspend fun run() {
        // Call the matching search based on the action type
        val model = when (item.action) {
            // A when expression with no else must be exhaustive, so these three branches cover
            // every SearchAction value.
            SearchAction.SearchForImport -> viewModelRef.importDataSource(context, item.id)
            SearchAction.SearchForList -> viewModelRef.listDataSource(context, "", item.id)
            SearchAction.SearchForMessage -> viewModelRef.messageDataSource(context, item.id)
        }
        // Depending on the result, update ViewModel state
        val result = model.result
        // A result of any other type, or null, matches no branch and leaves sourceId and state
        // unchanged.
        when (result) {
            is String -> {
                viewModelRef.sourceId = null
                viewModelRef.state.value = DataSourceViewModel.DataSourceState.TextState(
                    DataSourceDomainModel(result)
                )
            }

            is DataSourceListModel -> {
                // Only a list result keeps the item id as sourceId; the text and message branches
                // reset it to null.
                viewModelRef.sourceId = item.id
                viewModelRef.applyListModel(result)
            }

            is DataSourceMessageModel -> {
                viewModelRef.sourceId = null
                viewModelRef.state.value = DataSourceViewModel.DataSourceState.MessageState(
                    result.title,
                    result.description
                )
            }
        }
    }
}
