package app.api

/**
 * Goes through the v1 service without a token, then ResponseHandler.handle.
 */
suspend fun Api.introductionPacksCoroutine() =
    ResponseHandler.handle(apiV1ServiceNoToken.introductionPacks())
