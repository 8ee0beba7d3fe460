/*
 * Fetches one case by id from the v2 service and returns the raw Retrofit response, so the caller
 * must check the status and body itself.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel
import retrofit2.Response

class GetCaseCall(private val api: Api, private val caseId: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Response<CaseModel> {
        return api.apiV2Service.getCase(caseId)
    }
}
