/*
 * Wraps a Gson-parsed version-one API reply with error fields, login and access flags and a typed
 * payload, and turns failures into localized messages.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response

import android.content.Context
import com.ixtadex.incontrol.klepierre.R
import com.google.gson.annotations.SerializedName

class ApiV1Response<T : Any>(
    @SerializedName("errorCode") var errorCode: String?,
    @SerializedName("error") val error: String?,
    @SerializedName("login") private val login: Boolean?,
    @SerializedName("access") private val access: Boolean?,
    @SerializedName("response") val responseObject: T?
) {


    fun isSuccess() = !isError && isAccess() && isLogin()

    val isError get() = !error.isNullOrEmpty() || !errorCode.isNullOrEmpty()

    /**
     * A missing flag counts as granted, so only an explicit false fails isSuccess.
     */
    fun isAccess() = access ?: true

    fun isLogin() = login ?: true


    private fun httpErrorCodeToString(context: Context, integer: Int?) = context.run {

        val stringId = when (integer) {
            301, 307, 400, 401, 403 -> R.string.error_internet_access
            404 -> R.string.error_resource_missing
            500 -> R.string.error_server
            else -> R.string.error_unknown_network
        }

        // Example: errorCode "404" gives "404: " plus the resource-missing string, while a
        // non-numeric code becomes null and drops the prefix.
        val errorCodeString = integer?.let { "$integer: " } ?: ""

        "$errorCodeString${this.getString(stringId)}"
    }

    /**
     * The server's error text wins over the numeric code, and an explicit login false overrides
     * both.
     */
    fun getErrorString(context: Context): String {
        return when {
            !isLogin() -> context.getString(R.string.error_session_invalid)
            else -> this.error ?: httpErrorCodeToString(
                context,
                this.errorCode?.toIntOrNull()
            )
        }
    }
}
