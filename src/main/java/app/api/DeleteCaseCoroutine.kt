/*
 * Runs one case deletion through the version-two service as a suspend lambda over a
 * CoroutineScope.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class DeleteCaseCoroutine(
    private val api: Api,
    private val caseId: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    /**
     * The service result is returned as is, without going through parseResponse.
     */
    suspend fun invokeSuspend() = api.getApiV2Service().deleteCase(caseId)
}
