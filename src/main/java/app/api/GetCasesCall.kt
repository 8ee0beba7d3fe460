/*
 * Fetches one page of cases from the v2 service, limited by start and end times passed as longs.
 * It returns the raw Retrofit response without applying parseResponse.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseListModel
import retrofit2.Response

class GetCasesCall(private val api: Api, private val page: Int, private val startTime: Long, private val endTime: Long, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Response<CaseListModel> {
        return api.apiV2Service.getCases(page, startTime, endTime)
    }
}
