package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Returns the v2 service result directly, without ResponseHandler.handle.
 */
suspend fun Api.getTaskCoroutine(taskId: String) =
    apiV2Service.getTask(taskId)

/**
 * The coroutine body Java callers run with runBlocking: one task.
 */
class GetTaskCoroutine(private val api: Api, private val taskId: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = api.getTaskCoroutine(taskId)
}
