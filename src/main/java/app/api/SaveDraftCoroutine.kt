/*
 * Saves a draft through the version-one service. It builds a SaveDraftRequest from the context,
 * the draft and the isDraft flag, sends it and returns what parseResponse gives.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import android.content.Context
import model.Draft
import com.ixtadex.inspect4all.common.api.v1.model.request.SaveDraftRequest

class SaveDraftCoroutine(
    private val api: Api,
    private val context: Context,
    private val draft: Draft,
    private val isDraft: Boolean,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    /**
     * SaveDraftRequest is built only when the lambda runs, not in the constructor.
     */
    suspend fun invokeSuspend(): Any = parseResponse(api.apiV1Service.saveDraft(SaveDraftRequest(context, draft, isDraft)))
}
