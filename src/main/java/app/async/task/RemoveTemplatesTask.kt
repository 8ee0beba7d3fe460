/*
 * Asks the server to remove the template store entry for a form UUID and passes the outcome to an
 * optional callback.
 */
package app.async.task

import android.content.Context
import app.api.Api
import app.timer.Task

class RemoveTemplatesTask(private val context: Context, private val formUuid: String, private val callback: ((String?) -> Unit)?) : Task<LoginMessage?>() {
    /**
     * Stays null unless the API flags an error, so the callback receives null on success.
     */
    private var errorMessage: String? = null
    override suspend fun performTask() {
        val api = Api(context)

        val apiResponse = api.templateStoreRemove(formUuid)

        if (apiResponse!!.isError) {
            errorMessage = apiResponse.getErrorString(context)
        }
    }

    override fun onPostExecute() {
        if (callback != null) {
            callback.invoke(errorMessage)
        }
    }
}
