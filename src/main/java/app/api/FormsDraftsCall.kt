package app.api

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response

class FormsDraftsCall(private val api: Api) {
    operator suspend fun invoke(): ApiV1Response<FormsResponse> {
        // Takes no arguments; failures come back through parseResponse, not as exceptions.
        return parseResponse(api.apiV1Service.getFormsDrafts())
    }
}
