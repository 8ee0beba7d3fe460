/*
 * Sends a draft, with its document id and title, to the v1 update-draft endpoint; the Context used
 * to build the SaveDraftRequest may be null. The outcome comes back through parseResponse as an
 * ApiV1Response with no payload.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import android.content.Context
import model.Draft
import com.ixtadex.inspect4all.common.api.v1.model.request.SaveDraftRequest
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response

class ShareDraftCall(private val api: Api, private val context: Context?, private val draft: Draft, private val documentId: String, private val title: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): ApiV1Response<Unit> {
        return parseResponse<Unit>(api.apiV1Service.updateDraft(SaveDraftRequest(context, draft, documentId, title)))
    }
}
