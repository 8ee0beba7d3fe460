package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Returns the v2 service result directly, with no ResponseHandler.handle step.
 */
suspend fun Api.getGroupsCoroutine(pageNumber: Int, pageSize: Long) =
    apiV2Service.getGroups(pageNumber, pageSize)

/**
 * The coroutine body Java callers run with runBlocking: the group list.
 */
class GetGroupsCoroutine(private val api: Api, private val pageNumber: Int, private val pageSize: Long, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = api.getGroupsCoroutine(pageNumber, pageSize)
}
