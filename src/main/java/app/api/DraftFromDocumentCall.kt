/*
 * Wraps one v1 request, as a suspending function of a CoroutineScope, that asks the server to
 * create a draft from a document. draftName may be null. parseResponse makes failures come back as
 * ApiV1Response<Boolean> too.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.ixtadex.inspect4all.common.api.v1.model.request.DraftFromDocumentRequest
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response

class DraftFromDocumentCall(private val api: Api, private val documentId: String, private val draftName: String?, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): ApiV1Response<Boolean> {
        return parseResponse(api.apiV1Service.createDraftFromDocument(DraftFromDocumentRequest(documentId, draftName)))
    }
}
