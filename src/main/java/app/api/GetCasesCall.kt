package app.api

class GetCasesCall(private val api: Api, private val page: Int, private val startTime: Long, private val endTime: Long) {
    operator suspend fun invoke(): ApiV2Response<CasesResponse> {
        // page and the time bounds are forwarded unchecked, with no ordering enforced.
        return api.apiV2Service.getCases(page, startTime, endTime)
    }
}
