package app.api

import com.ixtadex.inspect4all.common.api.v2.model.request.model.DraftRequest

class RequestDraftCoroutine(
    private val api: Api,
    private val request: DraftRequest
) {
    /**
     * Goes to the v2 service, and the result is returned without ResponseParser.
     */
    suspend fun invokeSuspend() = api.getApiV2Service().requestDraft(request)
}
