/*
 * Gson request body carrying only the email, sent under key email.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request

import com.google.gson.annotations.SerializedName

class ForgotPasswordRequest(
    @SerializedName("email") val email: String?
)
