/*
 * Replaces each request's User-Agent with the app prefix plus the tail of the system http.agent
 * property, computed once and reused.
 */
package app.api

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The cache sits in the companion, so all interceptor instances share one value.
        if (userAgent == null) {
            try {
                val agent = System.getProperty("http.agent")
                // A value "X Y" leaves " Y", keeping the space that separates it from the prefix;
                // without a space the suffix is empty.
                userAgent = if (agent != null && agent.indexOf(" ") >= 0) agent.substring(agent.indexOf(" ")) else ""
            } catch (e: SecurityException) {
                userAgent = ""
            }
        }
        // Removing first leaves exactly one User-Agent header.
        val newRequest: Request = chain.request().newBuilder()
            .removeHeader("User-Agent")
            .addHeader("User-Agent", "SampleApp/2.7.3${userAgent!!}")
            .build()
        return chain.proceed(newRequest)
    }

    companion object {
        // Part of the system "http.agent" value from its first space on, cached after the first request
        @JvmField
        var userAgent: String? = null
    }
}
