package app.json

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Coroutine body of the blocking endpoint fetch on the start screen: syncs the endpoints and
 * leaves in [output] whether an endpoint is stored afterwards.
 */
class FetchLatestEndpointJob(
    private val output: Ref.ObjectRef<Boolean>,
    private val helper: EndpointHelper,
    private val context: Context,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        helper.fetchLatestEndpointSynchronous(output, context)
    }
}
