/*
 * Deletes a draft by id through the version-one service and returns whatever parseResponse makes
 * of the reply.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class DeleteDraftCoroutine(
    private val api: Api,
    private val draftId: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend(): Any = parseResponse(api.apiV1Service.deleteDraft(draftId))
}
