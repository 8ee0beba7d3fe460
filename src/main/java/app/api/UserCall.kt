package app.api

import com.ixtadex.inspect4all.common.api.v1.model.request.IdListRequest
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response

class UserCall(private val api: Api, private val idList: String) {
    operator suspend fun invoke(): ApiV1Response<UserResponse> {
        // idList is one string, passed whole to the request without splitting.
        return parseResponse<UserResponse>(api.apiV1Service.getUsers(IdListRequest(idList)))
    }
}
