package com.ixtadex.inspect4all.common.api.v1.model.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the v1 ContentRedirect call, which answers with the URL of the named page.
 */
class ContentRedirectRequest(
    @SerializedName("alias") val alias: ContentRedirectAlias?
) {
    /**
     * The pages the server links to. Sent and shown by name, e.g. "PrivacyPolicy".
     */
    enum class ContentRedirectAlias {
        Pricing,
        Support,
        AccountDeletion,
        RevokedSession,
        EndUserAgreement,
        PrivacyPolicy
    }
}
