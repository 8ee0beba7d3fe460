package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Yields null when the response has no body; skips ResponseHandler.
 */
suspend fun Api.mobileAssetsCoroutine() = apiV1Service.downloadMobileAssets().body()?.bytes()

/**
 * The coroutine body Java callers run with runBlocking: the assets zip.
 */
class MobileAssetsCoroutine(private val api: Api, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = api.mobileAssetsCoroutine()
}
