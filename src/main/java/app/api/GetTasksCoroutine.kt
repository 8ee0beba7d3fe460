package app.api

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
