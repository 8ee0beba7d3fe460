package com.ixtadex.inspect4all.common.api.v3.model.endpoint.features

import androidx.annotation.Keep
import j7.b_2

/**
 * promotionEnabled is nullable, so an absent value stays null rather than false.
 */
@Keep
data class RegisterModel(
    @b_2("promotionEnabled") val promotionEnabled: Boolean?
)
