/*
 * Looks up users through the v1 service, wrapping the single idList string in an IdListRequest.
 * parseResponse turns any failure into an ApiV1Response that carries the error code and error
 * body.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel
import com.ixtadex.inspect4all.common.api.v1.model.request.IdListRequest
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response

class UserCall(private val api: Api, private val idList: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): ApiV1Response<List<UserModel>> {
        return parseResponse<List<UserModel>>(api.apiV1Service.getUsers(IdListRequest(idList)))
    }
}
