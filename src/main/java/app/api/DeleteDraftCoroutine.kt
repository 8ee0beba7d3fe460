package app.api

class DeleteDraftCoroutine(
    private val api: Api,
    private val draftId: String
) {
    /**
     * The v1 response goes through ResponseParser before it is returned.
     */
    suspend fun invokeSuspend(): Any = ResponseParser.parseResponse(api.getApiV1Service().deleteDraft(draftId))
}
