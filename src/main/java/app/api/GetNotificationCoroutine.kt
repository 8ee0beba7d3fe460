/*
 * Fetches one notification by id from the service and wraps that call in a coroutine body for Java
 * callers.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The id goes straight to the service call, with no parseResponse step.
 */
suspend fun Api.getNotificationCoroutine(notificationId: String) =
    apiV2Service.getNotification(notificationId)

/**
 * The coroutine body Java callers run with runBlocking: one notification.
 */
class GetNotificationCoroutine(private val api: Api, private val notificationId: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = api.getNotificationCoroutine(notificationId)
}
