package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Passed through ResponseHandler.handle, unlike the asset download call.
 */
suspend fun Api.mobileAssetsTimeCoroutine() =
    parseResponse(apiV1Service.requestMobileAssets())

/**
 * The coroutine body Java callers run with runBlocking: the assets version.
 */
class MobileAssetsTimeCoroutine(private val api: Api, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = api.mobileAssetsTimeCoroutine()
}
