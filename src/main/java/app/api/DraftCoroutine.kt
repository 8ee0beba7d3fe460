package app.api

import com.ixtadex.inspect4all.common.api.v1.model.request.IdListRequest

class DraftCoroutine(
    private val api: Api,
    private val ids: String
) {
    /**
     * All ids travel as one string inside a single IdListRequest.
     */
    suspend fun invokeSuspend(): Any = ResponseParser.parseResponse(api.getApiV1Service().getDrafts(IdListRequest(ids)))
}
