package app.api

import android.content.Context
import model.Draft
import com.ixtadex.inspect4all.common.api.v1.model.request.SaveDraftRequest

class SaveDraftCoroutine(
    private val api: Api,
    private val context: Context,
    private val draft: Draft,
    private val isDraft: Boolean
) {
    /**
     * The request is built from context, draft and isDraft, and its response goes through
     * ResponseParser.
     */
    suspend fun invokeSuspend(): Any = ResponseParser.parseResponse(api.getApiV1Service().saveDraft(SaveDraftRequest(context, draft, isDraft)))
}
