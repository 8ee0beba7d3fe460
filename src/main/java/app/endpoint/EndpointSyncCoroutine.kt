package app.endpoint

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Coroutine body that reruns the endpoint sync of the given activity.
 */
class EndpointSyncCoroutine(
    private val activity: EndpointSyncActivity,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is unused; the sync runs through the activity.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.runEndpointSync()
    }
}
