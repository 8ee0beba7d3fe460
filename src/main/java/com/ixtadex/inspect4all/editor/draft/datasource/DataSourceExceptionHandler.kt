/*
 * Turns any exception left uncaught in the data source view model's coroutines into an ErrorState
 * posted on that view model's state, and is added to each launch context beside the dispatcher.
 */
package com.ixtadex.inspect4all.editor.draft.datasource

import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceViewModel.DataSourceState.ErrorState
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DataSourceExceptionHandler(
    private val viewModel: DataSourceViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        // postValue is used because the failure may surface on an IO thread; anything not matched
        // here, such as a DataSourceException or an unsupported action, falls to NoData.
        when(exception) {
            is UnAuthorizedForDataSourceException -> {
                viewModel.state.postValue(ErrorState(ErrorState.ErrorType.NoAuthorization))
            }
            is NoNetworkException -> {
                viewModel.state.postValue(ErrorState(ErrorState.ErrorType.NoNetwork))
            }
            else -> {
                viewModel.state.postValue(ErrorState(ErrorState.ErrorType.NoData))
            }
        }
    }
}
