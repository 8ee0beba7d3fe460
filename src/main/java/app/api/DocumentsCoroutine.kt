/*
 * Fetches the document list from the version-one service with no arguments and returns it after
 * parseResponse.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class DocumentsCoroutine(
    private val api: Api,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend(): Any = parseResponse(api.apiV1Service.getDocuments())
}
