/*
 * Enqueues the v3 endpoint-list request with a null argument. invoke suspends in form only: it
 * returns without waiting, and the list or the failure is delivered to the callback.
 */
package app.api

import retrofit2.Callback
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointListModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class EndpointListCall(private val client: ApiV3, private val callback: Callback<EndpointListModel>, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        client.service.getEndpoints(null).enqueue(callback)
    }
}
