package app.async.task

import android.content.Context
import app.api.Api
import app.timer.Task
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest

/**
 * Asks the server for the link behind a content alias (v1 POST ContentRedirect: pricing, support,
 * account deletion, ...) and hands it to the listener, which opens it. On error the listener
 * receives null.
 */
class ErrorDialogHelper(private val context: Context, private val alias: ContentRedirectRequest.ContentRedirectAlias?, private val listener: ErrorListener?) : Task<Void?>() {

    private var link: String? = null

    override suspend fun performTask() {
        val result = Api(context).contentRedirect(alias)

        if (!result.isError) {
            link = result.responseObject
        }
    }

    override fun onPostExecute() {
        listener?.onResult(link)
    }

    interface ErrorListener {
        fun onResult(link: String?)
    }
}
