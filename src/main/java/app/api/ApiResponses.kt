/*
 * Returns a successful Retrofit response's body unchanged; otherwise it creates an ApiV1Response
 * without calling its constructor and sets errorCode, error, login and access by reflection.
 * Callers therefore always get an ApiV1Response. A shared ISO date-time formatter without
 * milliseconds sits alongside.
 */
@file:JvmName("ApiResponses")

package app.api

import com.google.gson.internal.UnsafeAllocator
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat
import retrofit2.Response

@JvmField val dateTimeFormatter: DateTimeFormatter = ISODateTimeFormat.dateTimeNoMillis()

@Suppress("UNCHECKED_CAST")
fun <T : Any> parseResponse(response: Response<ApiV1Response<T>>): ApiV1Response<T> {
    // Only a successful status with a non-null body is passed through; a successful response with
    // an empty body becomes an error result.
    if (response.isSuccessful && response.body() != null) {
        return response.body()!!
    }

    // Builds an error response without running a constructor and fills its private fields reflectively
    val result = UnsafeAllocator.create().newInstance(ApiV1Response::class.java) as ApiV1Response<T>
    var field = result.javaClass.getDeclaredField("errorCode")
    field.setAccessible(true)
    // errorCode is taken from the body when one exists, otherwise from the HTTP status: a 404 with
    // no body yields "404".
    field.set(result, if (response.body() != null) (response.body()!!).errorCode else response.code().toString())

    field = ApiV1Response::class.java.getDeclaredField("error")
    field.setAccessible(true)
    field.set(result, if (response.errorBody() != null) response.errorBody()?.string() else null)

    field = ApiV1Response::class.java.getDeclaredField("login")
    field.setAccessible(true)
    field.set(result, true)

    field = ApiV1Response::class.java.getDeclaredField("access")
    field.setAccessible(true)
    field.set(result, true)

    return result
}
