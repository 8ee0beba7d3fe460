package app.api

/**
 * Passed through ResponseHandler.handle, unlike the asset download call.
 */
suspend fun Api.mobileAssetsTimeCoroutine() =
    ResponseHandler.handle(apiV1Service.requestMobileAssets())
