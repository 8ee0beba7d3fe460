/*
 * Sends a prepared DraftRequest to the version-two service's requestDraft call inside a suspend
 * lambda and returns the service result directly.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.ixtadex.inspect4all.common.api.v2.model.request.model.DraftRequest

class RequestDraftCoroutine(
    private val api: Api,
    private val request: DraftRequest,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() = api.getApiV2Service().requestDraft(request)
}
