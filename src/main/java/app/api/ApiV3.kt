package app.api

import app.network.gson.JsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ApiV3 {
    var service: ApiVersion3Service

    init {
        val httpClient = OkHttpClient.Builder().apply {
            // Every request made through this client passes through UserAgentInterceptor.
            addInterceptor(UserAgentInterceptor())
        }.build()

        val retrofit = Retrofit.Builder()
            .client(httpClient)
            .baseUrl("https://tenant.example/mobileapi/v3/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(JsonConverterFactory.create())
            .build()

        service = retrofit.create(ApiVersion3Service::class.java)
    }
}
