package app.api

/**
 * Returns the v2 service result as is, not through ResponseHandler.
 */
suspend fun Api.getNotificationCoroutine(notificationId: String) =
    apiV2Service.getNotification(notificationId)
