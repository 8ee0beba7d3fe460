package app.api

class DeleteCaseCoroutine(
    private val api: Api,
    private val caseId: String
) {
    /**
     * Takes only the id and returns the v2 result as is.
     */
    suspend fun invokeSuspend() = api.getApiV2Service().deleteCase(caseId)
}
