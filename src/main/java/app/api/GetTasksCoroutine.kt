package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import org.joda.time.DateTime

/**
 * Both bounds go out as Joda ISO 8601 text from toString.
 */
suspend fun Api.getTasksCoroutine(
    from: DateTime,
    until: DateTime,
    pageNumber: Int,
    pageSize: Long
) = apiV2Service.getTasks(
    from.toString(),
    until.toString(),
    pageNumber,
    pageSize
)

/**
 * The coroutine body Java callers run with runBlocking: the task list of a date range.
 */
class GetTasksCoroutine(private val api: Api, private val from: DateTime, private val until: DateTime, private val pageNumber: Int, private val pageSize: Long, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = api.getTasksCoroutine(from, until, pageNumber, pageSize)
}
