/*
 * Saves a task through the version-two service as a suspend lambda, passing task.id as the id
 * argument so it matches the body sent.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel

class SaveTaskCoroutine(
    private val api: Api,
    private val task: TaskModel,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() = api.getApiV2Service().saveTask(task.id, task)
}
