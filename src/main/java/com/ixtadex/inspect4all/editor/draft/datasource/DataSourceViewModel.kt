/*
 * Runs the server-side data source flow and publishes each outcome as a DataSourceState on the
 * state LiveData. fetchSearchConfig starts the source, and the action in the start response picks
 * a list, import or message call. List results are cached so later searches can either filter
 * locally or query the server again with the stored sourceId. Each network call checks
 * connectivity and passes the response body through checkModel, so failures leave as exceptions
 * that DataSourceExceptionHandler turns into an ErrorState. dataSourceUuid and formUuid must be
 * assigned before any call that reaches the API.
 */
package com.ixtadex.inspect4all.editor.draft.datasource

import android.content.Context
import androidx.appcompat.widget.NetworkState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.Api
import app.datasource.DataSourceDomainModel
import app.datasource.SelectDataSourceItemAction
import app.datasource.TryAuthenticateUrlAction
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceAuthenticateModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceMessageModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceStartModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceStatus
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceWrapperModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.SearchAction
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.SearchBehavior
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceViewModel.DataSourceState.EmptyState
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceViewModel.DataSourceState.IdleState
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceViewModel.DataSourceState.LoadedState
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceViewModel.DataSourceState.MessageState
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceViewModel.DataSourceState.TextState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DataSourceViewModel : ViewModel() {

    /**
     * Starts in IdleState so observers have a value before any request finishes.
     */
    val state = MutableLiveData<DataSourceState>().apply { value = IdleState.instance }
    lateinit var dataSourceUuid: String
    lateinit var formUuid: String
    /**
     * Holds this view model so it can post error states, and is joined to every coroutine launched
     * here.
     */
    private val exceptionHandler = DataSourceExceptionHandler(this)

    /**
     * searchDataSourceItems reads this to choose between filtering the cache and asking the
     * server; applyListModel overwrites it from each list response.
     */
    var searchBehavior: SearchBehavior? = SearchBehavior.OnlineInstant
    /**
     * These cached fields, from the last list response, let a local search rebuild EmptyState or
     * LoadedState with the same header.
     */
    private var items: List<DataSourceItemModel> = emptyList()
    private var title: String? = null
    private var searchPlaceholder: String? = null
    private var searchValue: String? = null
    /**
     * Id from the start response, kept only when the result was a list so that online searches
     * query the same source; text and message results clear it.
     */
    var sourceId: String? = null

    fun fetchSearchConfig(
        context: Context,
        id: String
    ) {
        // Uses setValue, so the caller must be on the main thread; it resets the screen before the
        // request runs.
        state.value = IdleState.instance
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            val auth = startDataSource(context, id)
            // A missing or unknown action throws, which the handler shows as NoData; SearchForList
            // asks for the full list with an empty search.
            val result = when (auth.result?.action) {
                SearchAction.SearchForList -> {
                    listDataSource(context, "", auth.result?.id)
                }
                SearchAction.SearchForImport -> {
                    importDataSource(context, auth.result?.id)
                }
                SearchAction.SearchForMessage -> {
                    messageDataSource(context, auth.result?.id)
                }
                else -> throw UnsupportedOperationException()
            }
            // Bodies arrive untyped, so the runtime type picks the state; a null body or any other
            // type posts nothing and the state stays Idle.
            when (val model = result.result) {
                is String -> {
                    sourceId = null
                    state.postValue(TextState(DataSourceDomainModel(model)))
                }
                is DataSourceListModel -> {
                    sourceId = auth.result?.id
                    applyListModel(model)
                }
                is DataSourceMessageModel -> {
                    sourceId = null
                    state.postValue(MessageState(model.title, model.description))
                }
            }
        }
    }

    /**
     * Follows the chosen item (SelectDataSourceItemAction); no item starts the search over.
     */
    fun selectItem(context: Context, item: DataSourceItemModel?) {
        if (item == null) {
            fetchSearchConfig(context, "")
            return
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            SelectDataSourceItemAction(item, this@DataSourceViewModel, context).run()
        }
    }

    /**
     * Asks for the data source's sign-in page, which the screen then opens (NoticeState).
     */
    fun tryAuthenticate(context: Context) {
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            TryAuthenticateUrlAction(this@DataSourceViewModel, context).run()
        }
    }

    fun searchDataSourceItems(context: Context, query: String) {
        // Local search is a case-insensitive substring match on titles: query "val" keeps "Valve
        // 2" and drops any item whose title is null.
        if (searchBehavior == SearchBehavior.LocalInstant) {
            val filtered = items.filter {
                it.title?.contains(query, true) == true
            }
            // setValue again, because this branch runs on the caller's thread with no coroutine.
            state.value = if (filtered.isEmpty()) {
                EmptyState(title = title, searchPlaceholder = searchPlaceholder, searchValue = searchValue)
            } else {
                LoadedState(items = filtered, title = title, searchPlaceholder = searchPlaceholder, searchValue = searchValue)
            }
            return
        }
        // Online search fetches on IO and then switches to Main to apply the result; a body that
        // is not a list makes the cast throw, which the handler reports as NoData.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            val items = listDataSource(context, query, sourceId)
            viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
                applyListModel(items.result as DataSourceListModel?)
            }
        }
    }

    /**
     * Stores the list response for later local searches, then posts EmptyState or LoadedState; a
     * null response resets the behavior to OnlineInstant and clears the cache.
     */
    fun applyListModel(items: DataSourceListModel?) {
        this.searchBehavior = items?.searchBehavior ?: SearchBehavior.OnlineInstant
        this.items = items?.list ?: emptyList()

        title = items?.title
        searchPlaceholder = items?.searchPlaceholder
        searchValue = items?.searchValue

        // A null response falls back to a default-constructed model so the header fields are read
        // from one object; a null or empty list gives EmptyState.
        val model = items ?: DataSourceListModel()
        if (model.list.isNullOrEmpty()) {
            state.postValue(EmptyState(title = model.title, searchPlaceholder = model.searchPlaceholder, searchValue = model.searchValue))
        } else {
            state.postValue(LoadedState(items = model.list!!, title = model.title, searchPlaceholder = model.searchPlaceholder, searchValue = model.searchValue))
        }
    }

    // Rejects a missing body as well as an error or unauthorized status.
    private fun <T> checkModel(model: DataSourceWrapperModel<T>?): DataSourceWrapperModel<T> {
        if (model != null) {
            // Status is checked before the null fallback: Error becomes DataSourceException, shown
            // as NoData, and Unauthorized becomes UnAuthorizedForDataSourceException, shown as
            // NoAuthorization.
            if (model.status == DataSourceStatus.Error) {
                throw DataSourceException()
            }
            if (model.status == DataSourceStatus.Unauthorized) {
                throw UnAuthorizedForDataSourceException()
            }
        }
        return model ?: throw DataSourceException()
    }

    private fun checkNetwork(context: Context) {
        // Thrown before any request is built, so being offline shows NoNetwork and not a generic
        // failure.
        if (!NetworkState(context).isConnectedOrConnecting()) {
            throw NoNetworkException()
        }
    }

    suspend fun authenticate(context: Context): DataSourceWrapperModel<DataSourceAuthenticateModel?> {
        // Like the other calls below, this creates a new Api from the context, sends the two
        // lateinit ids and unwraps the body through checkModel.
        checkNetwork(context)
        return checkModel(
            Api(context).apiV2Service.authenticate(dataSourceUuid, formUuid).body()
        )
    }

    /**
     * paramValue is the id given to fetchSearchConfig, which is empty when selectItem restarts the
     * flow.
     */
    private suspend fun startDataSource(context: Context, paramValue: String): DataSourceWrapperModel<DataSourceStartModel?> {
        checkNetwork(context)
        return checkModel(
            Api(context).apiV2Service.startData(dataSourceUuid, formUuid, paramValue).body()
        )
    }

    suspend fun importDataSource(context: Context, sourceId: String?): DataSourceWrapperModel<Any?> {
        checkNetwork(context)
        return checkModel(
            Api(context).apiV2Service.importData(dataSourceUuid, formUuid, sourceId!!).body()
        )
    }

    suspend fun messageDataSource(context: Context, sourceId: String?): DataSourceWrapperModel<Any?> {
        checkNetwork(context)
        return checkModel(
            Api(context).apiV2Service.messageData(dataSourceUuid, formUuid, sourceId!!).body()
        )
    }

    /**
     * search is the user's query, empty on the first load; sourceId must be non-null, as in the
     * import and message calls.
     */
    suspend fun listDataSource(context: Context, search: String, sourceId: String?): DataSourceWrapperModel<Any?> {
        checkNetwork(context)
        return checkModel(
            Api(context).apiV2Service.listData(dataSourceUuid, formUuid, search, sourceId!!).body()
        )
    }

    /**
     * The screen renders whichever one of these is current on state.
     */
    sealed class DataSourceState {

        class IdleState : DataSourceState() {
            companion object {
                /**
                 * Shared instance, so each reset to idle reuses one object.
                 */
                val instance = IdleState()
            }
        }

        class ErrorState(
            val error: ErrorType
        ) : DataSourceState() {
            /**
             * NoData covers every failure the handler does not classify, including server errors
             * and missing bodies.
             */
            enum class ErrorType {
                NoData, NoNetwork, NoAuthorization
            }
        }

        class EmptyState(
            val title: String? = null,
            val searchPlaceholder: String? = null,
            val searchValue: String? = null
        ): DataSourceState()

        class TextState(
            val content: DataSourceDomainModel
        ): DataSourceState()

        class NoticeState(
            val notice: String?
        ) : DataSourceState()

        class MessageState(
            val title: String?,
            val description: String?
        ): DataSourceState()

        /**
         * The code here builds this only with a non-empty list; empty results go to EmptyState
         * instead.
         */
        class LoadedState(
            val items: List<DataSourceItemModel>,
            val title: String?,
            val searchPlaceholder: String?,
            val searchValue: String?
        ) : DataSourceState()
    }
}
