/*
 * Saves a case through the version-two service as a suspend lambda, without parseResponse.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel

class SaveCaseCoroutine(
    private val api: Api,
    private val caseModel: CaseModel,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    /**
     * The id argument is read from caseModel itself, so it always matches the model sent as the
     * body.
     */
    suspend fun invokeSuspend() = api.getApiV2Service().saveCase(caseModel.id, caseModel)
}
