/*
 * Asks DataSourceViewModel to authenticate and publishes the returned URL as a NoticeState.
 */
package app.datasource

import android.content.Context

import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceAuthenticateModel
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceViewModel

/**
 * Requests an authentication URL and publishes it as view model state.
 */
class TryAuthenticateUrlAction(
    private val viewModel: DataSourceViewModel,
    private val context: Context
) {
    suspend fun run() {
        val model = viewModel.authenticate(context)
        // The cast lets null through, giving a null notice, but a result of any other type throws
        // ClassCastException.
        val result = model.result as DataSourceAuthenticateModel?
        viewModel.state.value =
            DataSourceViewModel. DataSourceState.NoticeState(notice = result?.url)
    }
}
