/*
 * Downloads a stored file from the v2 service. It sends the file's id and name, its note type and
 * scale mode converted to API values, a target size and a grayscale flag. The raw ResponseBody
 * response is returned without parsing.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import entity.CaseNote
import app.sync.FilesSyncTask
import okhttp3.ResponseBody
import retrofit2.Response

class GetFileCall(private val api: Api, private val fileId: String, private val fileName: String, private val sourceType: CaseNote.CaseNoteType, private val scaleMode: FilesSyncTask.ScaleType,
                  private val width: Int, private val height: Int, private val grayscale: Boolean, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Response<ResponseBody> {
        // The size travels as a single string: width 320 and height 240 become "320x240".
        return api.apiV2Service.downloadBlob(fileId, fileName, sourceType.toApiValue(),
                scaleMode.toApiValue(), "%dx%d".format(width, height), grayscale)
    }
}
