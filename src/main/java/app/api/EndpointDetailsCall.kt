/*
 * Starts an asynchronous v3 request for one endpoint's details. invoke returns at once, and the
 * result or failure reaches the callback.
 */
package app.api

import retrofit2.Callback
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel

class EndpointDetailsCall(private val client: ApiV3, private val endpointId: String?, private val callback: Callback<EndpointDetailsModel>) {
    operator fun invoke() {
        client.service.getEndpointDetails(endpointId).enqueue(callback)
    }
}
