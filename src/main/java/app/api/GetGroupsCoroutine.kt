package app.api

/**
 * Returns the v2 service result directly, with no ResponseHandler.handle step.
 */
suspend fun Api.getGroupsCoroutine(pageNumber: Int, pageSize: Long) =
    apiV2Service.getGroups(pageNumber, pageSize)
