/*
 * Uploads a local file to a case through the version-two service, as a suspend lambda over a
 * CoroutineScope. The file goes into a multipart part named file, and the call also carries the
 * case id and the document type.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class SaveCaseFileCoroutine(
    private val file: File,
    private val fileName: String,
    private val api: Api,
    private val caseId: String,
    private val documentType: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend(): Any? {
        val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
        // fileName, not file.name, is the filename the multipart part carries.
        val body = MultipartBody.Part.createFormData("file", fileName, requestFile)
        return api.getApiV2Service().saveCaseFile(caseId, documentType, body)
    }
}
