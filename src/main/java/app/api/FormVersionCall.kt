package app.api

import com.ixtadex.inspect4all.common.api.v1.model.request.IdListRequest
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response

class FormVersionCall(private val api: Api, private val formId: String) {
    operator suspend fun invoke(): ApiV1Response<FormVersionsResponse?>? {
        // The single form id is sent through the same id-list request type.
        return parseResponse(api.apiV1Service.getFormVersions(IdListRequest(formId)))
    }
}
