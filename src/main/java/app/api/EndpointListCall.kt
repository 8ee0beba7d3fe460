package app.api

import callbacks.Callback
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointListModel

class EndpointListCall(private val client: ApiV3, private val callback: Callback<EndpointListModel?>) {
    operator fun invoke() {
        // Returns immediately; results and errors arrive only through the callback.
        client.service.getEndpoints(null).subscribe(callback)
    }
}
