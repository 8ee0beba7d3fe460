package app.api

class DeleteDocumentCoroutine(
    private val api: Api,
    private val documentId: String
) {
    /**
     * The v1 response goes through ResponseParser, unlike the v2 calls in this package.
     */
    suspend fun invokeSuspend(): Any = ResponseParser.parseResponse(api.getApiV1Service().deleteDocument(documentId))
}
