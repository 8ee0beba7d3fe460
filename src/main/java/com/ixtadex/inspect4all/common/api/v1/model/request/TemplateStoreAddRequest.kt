package com.ixtadex.inspect4all.common.api.v1.model.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the v1 PUT Form call, which adds a template from the store to the user's forms.
 */
class TemplateStoreAddRequest(
    @SerializedName("templateName") val templateName: String?
)
