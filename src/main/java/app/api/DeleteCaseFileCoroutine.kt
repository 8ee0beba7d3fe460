package app.api

class DeleteCaseFileCoroutine(
    private val api: Api,
    private val fileId: String
) {
    /**
     * Takes only the file id and returns the v2 result unparsed.
     */
    suspend fun invokeSuspend() = api.getApiV2Service().deleteCaseFile(fileId)
}
