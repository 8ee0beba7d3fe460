/*
 * Empty object that carries no data and is kept through code shrinking.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint.features

import androidx.annotation.Keep

@Keep
object ForgotPasswordModel
