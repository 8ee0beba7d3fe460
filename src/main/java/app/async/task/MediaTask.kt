/*
 * Runs one of two jobs, chosen by the constructor: loading introduction packs through Api, or
 * saving an image from a Uri with ImageSaver. The untyped fields source, callback and result are
 * reused per mode. Each read casts them back to what the matching constructor stored. In mode 1,
 * result holds a weak reference to the context rather than a result.
 */
package app.async.task

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.widget.NetworkState
import app.api.Api
import app.api.introductionPacks
import app.mapping.DispatchAction
import app.timer.Task
import com.ixtadex.incontrol.klepierre.R
import imaging.ImageSaver.ImageSaveListener
import imaging.ImageSaver
import java.lang.ref.WeakReference
import java.net.SocketTimeoutException
import kotlinx.coroutines.runBlocking

// Mode 0 loads the introduction packs, mode 1 saves an image.
class MediaTask: Task<LoginMessage> {

    private var mode: Int

    /**
     * Holds a Context in mode 0 and a Uri in mode 1.
     */
    private var source: Any


    /**
     * Holds a function that takes the pack list in mode 0 and an ImageSaveListener in mode 1.
     */
    private var callback: Any?

    private var result: Any? = null


    constructor(context: Context, uri: Uri, callback: ImageSaveListener?) {
        mode = 1
        source = uri
        this.callback = callback

        // The reference is weak, so the task does not keep the context alive; it may already be
        // cleared when it is read.
        result = WeakReference(context)
    }

    constructor(context: Context, callback: ((List<*>?) -> Unit)?) {
        mode = 0
        source = context
        this.callback = callback
    }


    override suspend fun performTask() {

        when(mode) {

            0 -> {
                val context = source as Context

                if (!NetworkState(context).isConnectedOrConnecting()) {
                    setResult(LoginMessage(context.resources.getString(R.string.error_no_connection)))
                    return
                }

                try {
                    val api = Api(context)
                    // runBlocking waits for the suspending introductionPacks call before its
                    // result is used.
                    val result = runBlocking { api.introductionPacks() }
                    // The list is stored before the error check, so the callback can receive a
                    // list even when an error message was set through setResult.
                    this.result = result.responseObject as List<*>?

                    if (result.isError) {
                        val errorString = result.getErrorString(context)

                        setResult(LoginMessage(errorString))
                    }

                } catch (e: Exception) {

                    val errorString = if (e is SocketTimeoutException) context.resources.getString(R.string.error_server_time)
                    else context.resources.getString(R.string.error_server)

                    setResult(LoginMessage(errorString))
                }
            }
            else -> {

                // If the context has been collected, ImageSaver receives null.
                val context = (result as WeakReference<*>).get() as Context?

                val saver = ImageSaver(context)
                saver.save((source as Uri))
            }
        }

    }

    override fun onPostExecute() {

        when(mode) {
            0 -> {

                val callback = this.callback as ((List<*>?) -> Unit)?

                callback?.invoke(result as List<*>?)
            }
            else -> {
                // The toast is shown without checking the save outcome, and only if the context is
                // still reachable.
                val context = (result as WeakReference<*>).get() as Context?

                context?.run {
                    Toast.makeText(context, context.getString(R.string.success_image_saved), Toast.LENGTH_LONG).show()
                }

                // The listener is cast again to DispatchAction to call onResult, so it must
                // implement both.
                val callback = this.callback as ImageSaveListener?
                (callback as DispatchAction?)?.onResult()
            }
        }

    }
}
