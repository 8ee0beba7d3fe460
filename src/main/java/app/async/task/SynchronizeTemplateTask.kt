package app.async.task

import android.content.Context
import app.api.Api
import app.timer.Task
import model.Template

/**
 * Adds a template of the store to the organization's forms (v1 PUT Form). The callback receives
 * the id of the added form, the template and the error text; on success the error is null, on
 * error the id is null.
 */
class SynchronizeTemplateTask(private val context: Context, private val template: Template, private val callback: ((addedId: String?, template: Template, error: String?) -> Unit)?) : Task<LoginMessage>() {

    private var addedId: String? = null
    private var error: String? = null

    override suspend fun performTask() {
        val result = Api(context).templateStoreAdd(template.name)

        if (result.isError) {
            error = result.getErrorString(context)
        } else {
            addedId = result.responseObject
        }
    }

    override fun onPostExecute() {
        callback?.invoke(addedId, template, error)
    }
}
