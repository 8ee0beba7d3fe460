/*
 * Builds the v3 API service once, when the class is constructed. The base URL comes from the
 * "inspect4all.api.base" system property, with a built-in fallback, followed by the mobile v3
 * path. Every request passes through UserAgentInterceptor. Results can be adapted to RxJava2 types
 * and are converted from JSON.
 */
package app.api

import app.network.gson.GsonConverterFactory as JsonConverterFactory
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ApiV3 {
    var service: ApiV3Service

    init {
        val httpClient = OkHttpClient.Builder().apply {
            addInterceptor(UserAgentInterceptor())
        }.build()

        val retrofit = Retrofit.Builder()
            .client(httpClient)
            .baseUrl(System.getProperty("inspect4all.api.base", "https://tenant.example") + "/mobileapi/v3/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(JsonConverterFactory.create())
            .build()

        service = retrofit.create(ApiV3Service::class.java)
    }

    /**
     * Requests the details of one endpoint; the answer reaches the callback.
     */
    fun getDetailedEndpoint(id: String?, callback: Callback<EndpointDetailsModel>) = EndpointDetailsCall(this, id, callback)()
}
