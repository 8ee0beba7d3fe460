package app.api

class GetCaseCall(private val api: Api, private val caseId: String) {
    operator suspend fun invoke(): ApiV2Response<CaseResponse> {
        // Unlike the v1 calls, this result does not pass through parseResponse.
        return api.apiV2Service.getCase(caseId)
    }
}
