package app.api

/**
 * Returns the v2 service result directly, without ResponseHandler.handle.
 */
suspend fun Api.getTaskCoroutine(taskId: String) =
    apiV2Service.getTask(taskId)
