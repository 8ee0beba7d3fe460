package app.api

import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointListModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * These return Call, not suspend results, so the caller must execute or enqueue them and handle a
 * null body.
 */
interface ApiV3Service {
    @GET("endpoint")
    fun getEndpoints(@Query("endpointsHash") hash: String?): Call<EndpointListModel>
    @GET("endpoint/{id}")
    fun getEndpointDetails(@Path("id") id: String?): Call<EndpointDetailsModel>
}
