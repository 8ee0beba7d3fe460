/*
 * Deletes one case file by id through the version-two service, as a suspend lambda that returns
 * the service result directly.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class DeleteCaseFileCoroutine(
    private val api: Api,
    private val fileId: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() = api.getApiV2Service().deleteCaseFile(fileId)
}
