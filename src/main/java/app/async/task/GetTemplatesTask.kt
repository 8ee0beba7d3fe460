/*
 * Loads form template categories through Api and passes them, or an error string, to an optional
 * callback. performTask sets only one of templates and error, so the callback receives null for
 * the other.
 */
package app.async.task

import android.content.Context
import app.api.Api
import app.timer.Task
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplateCategory

class GetTemplatesTask(private val context: Context, private val callback: ((templates: List<FormTemplateCategory>?, error: String?) -> Unit)?): Task<LoginMessage>() {

    private var templates: List<FormTemplateCategory>? = null
    private var error: String? = null

    override suspend fun performTask() {

        val result = Api(context).templateStore()

        if (result.isError) {
            error = result.getErrorString(context)

        } else {
            // This cast is unchecked, so element types are not verified here and a mismatch only
            // fails when an element is read.
            templates = result.responseObject as List<FormTemplateCategory>
        }

    }

    override fun onPostExecute() {
        (callback)?.invoke(templates, error)
    }

}
