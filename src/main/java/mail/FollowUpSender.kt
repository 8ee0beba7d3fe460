/*
 * Posts a follow-up e-mail with the text, form json and form version off the main thread, then
 * reports on the main thread whether the backend accepted it.
 */
package mail

import android.content.Context
import app.api.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sends the page's follow-up e-mail (v1 POST FollowUp) and tells the callback whether the backend
 * took it.
 */
class FollowUpSender(
    private val context: Context,
    private val email: String,
    private val text: String,
    private val formJson: String?,
    private val formVersionId: String?,
    private val callback: ActionCallback
) {

    fun send() {
        CoroutineScope(Dispatchers.Main).launch {
            val sent = try {
                withContext(Dispatchers.IO) {
                    Api(context).followUp(formVersionId, text, formJson, email, null).isSuccess()
                }
            } catch (e: Exception) {
                // Any exception, network or otherwise, counts as not sent, so the callback still
                // hears exactly once.
                false
            }
            callback.onResult(sent)
        }
    }
}
