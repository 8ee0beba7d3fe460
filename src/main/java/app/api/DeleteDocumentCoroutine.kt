/*
 * Deletes a document by id through the version-one service, as a suspend lambda over a
 * CoroutineScope.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class DeleteDocumentCoroutine(
    private val api: Api,
    private val documentId: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    /**
     * The raw service reply goes through parseResponse, and its output is the returned value.
     */
    suspend fun invokeSuspend(): Any = parseResponse(api.apiV1Service.deleteDocument(documentId))
}
