/*
 * Fetches the forms' drafts through the v1 service, with no arguments. parseResponse turns an
 * unsuccessful or empty response into an error ApiV1Response.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftsModel
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response

class FormsDraftsCall(private val api: Api, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): ApiV1Response<DraftsModel> {
        return parseResponse(api.apiV1Service.getFormsDrafts())
    }
}
