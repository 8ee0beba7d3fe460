package app.api

/**
 * Yields null when the response has no body; skips ResponseHandler.
 */
suspend fun Api.mobileAssetsCoroutine() = apiV1Service.downloadMobileAssets().body()?.a()
