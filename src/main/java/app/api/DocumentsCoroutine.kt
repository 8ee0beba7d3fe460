package app.api

class DocumentsCoroutine(
    private val api: Api
) {
    /**
     * Takes no arguments and passes the v1 response through ResponseParser.
     */
    suspend fun invokeSuspend(): Any = ResponseParser.parseResponse(api.getApiV1Service().getDocuments())
}
