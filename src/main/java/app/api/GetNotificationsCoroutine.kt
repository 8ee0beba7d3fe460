package app.api

import org.joda.time.DateTime

/**
 * Both bounds go out as Joda ISO 8601 strings, keeping their offset.
 */
suspend fun Api.getNotificationsCoroutine(
    from: DateTime,
    until: DateTime,
    pageNumber: Int,
    pageSize: Long
) = apiV2Service.getNotifications(
    from.toString(),
    until.toString(),
    pageNumber,
    pageSize
)
