/*
 * Fetches the versions of one form through the v1 service, sending the form id as an
 * IdListRequest. parseResponse normalizes the result so that errors also arrive as an
 * ApiV1Response.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormVersionModel
import com.ixtadex.inspect4all.common.api.v1.model.request.IdListRequest
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response

class FormVersionCall(private val api: Api, private val formId: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): ApiV1Response<List<FormVersionModel>> {
        return parseResponse(api.apiV1Service.getFormVersions(IdListRequest(formId)))
    }
}
