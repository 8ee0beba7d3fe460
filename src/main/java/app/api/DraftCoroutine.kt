/*
 * Fetches drafts from the version-one service for the ids held in a single string.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.ixtadex.inspect4all.common.api.v1.model.request.IdListRequest

class DraftCoroutine(
    private val api: Api,
    private val ids: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    /**
     * The ids string is wrapped in IdListRequest as given, and no splitting or checking happens
     * here.
     */
    suspend fun invokeSuspend(): Any = parseResponse(api.apiV1Service.getDrafts(IdListRequest(ids)))
}
