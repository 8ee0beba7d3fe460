/*
 * Holds the state of a document data search and fetches the results over the network. search
 * launches a coroutine on the main dispatcher that fetches the list for formId and posts Empty or
 * Loaded to state. Any exception thrown there reaches DocumentDataExceptionHandler, which posts
 * Failed instead. formId must be assigned before search runs, because the fetch reads it.
 */
package com.ixtadex.inspect4all.editor.draft.documentdata

import android.content.Context
import androidx.appcompat.widget.NetworkState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.Api
import com.ixtadex.inspect4all.editor.draft.datasource.NoNetworkException
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.AppFileStore
import storage.FileStorage

class DocumentDataViewModel: ViewModel() {
    /**
     * Starts as Idle so that observers get a value before any search.
     */
    val state = MutableLiveData<State>().apply { value = State.Idle }
    lateinit var formId : String

    private suspend fun fetchDocumentData(context: Context, searchText: String): DocumentDataModel {
        val hasNetwork = NetworkState(context).isConnectedOrConnecting()
        if (hasNetwork) {
            val api = Api(context)
            // A null response body throws here, and the exception handler then reports it as
            // NoData.
            return api.apiV2Service.getDocumentData(formId, searchText).body()!!
        } else {
            throw NoNetworkException()
        }
    }

    /**
     * Saves the file body under a prefixed name and returns that name, so fileName report.pdf
     * gives temp_import_report.pdf. It returns an empty string when the body is null. Unlike
     * search, it throws NoNetworkException straight to its caller.
     */
    suspend fun downloadDocumentData(context: Context, fileName: String): String {
        val hasNetwork = NetworkState(context).isConnectedOrConnecting()
        if (hasNetwork) {
            val api = Api(context)
            val base64File = api.apiV2Service.getDocumentDataFile(fileName).body()
            if(base64File != null) {
                val tempFileName = "temp_import_$fileName"
                val fileStorage: FileStorage = AppFileStore(context)
                fileStorage.save(tempFileName, base64File)
                return tempFileName
            } else {
                return ""
            }
        } else {
            throw NoNetworkException()
        }
    }

    // This updates the state
    fun search(context: Context, searchText: String) {
        // Fetch items asynchronously
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            val model = fetchDocumentData(context, searchText)
            if(model.list.isEmpty()) {
                state.postValue(State.Empty)
            } else {
                state.postValue(State.Loaded(items = model.list))
            }
        }
    }

    // Handle exception on coroutine
    val exceptionHandler = DocumentDataExceptionHandler(this)
    /**
     * Maps a NoNetworkException to the NoNetwork failure, and every other exception, including a
     * null body, to NoData.
     */
    class DocumentDataExceptionHandler(private val viewModel: DocumentDataViewModel): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if(exception is NoNetworkException) {
                viewModel.state.postValue(State.Failed(reason = State.Failed.FailureReason.NoNetwork))
            } else {
                viewModel.state.postValue(State.Failed(reason = State.Failed.FailureReason.NoData))
            }
        }
    }

    /**
     * Screen states observed through state. Idle, Empty, Loaded and Failed are posted by the code
     * above, and FileReady carries a file name.
     */
    sealed class State {
        object Idle: State()
        object Empty: State()
        class Loaded(val items: List<DocumentDataItemModel>): State()
        class FileReady(val documentDataFilename: String): State()
        class Failed(val reason: FailureReason): State() {
            enum class FailureReason {
                NoData, NoNetwork
            }
        }
    }

}
