/*
 * Saves a case note through the version-two service as a suspend lambda and returns the service
 * result without parseResponse.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.ixtadex.inspect4all.common.api.v2.model.request.model.CaseNoteRequestModel

class SaveCaseNoteCoroutine(
    private val api: Api,
    private val caseNoteRequestModel: CaseNoteRequestModel,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    /**
     * The id argument is taken from the request model, so it always matches the body sent.
     */
    suspend fun invokeSuspend() = api.getApiV2Service().saveCaseNote(caseNoteRequestModel.id, caseNoteRequestModel)
}
