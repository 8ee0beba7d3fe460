package app.timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * A background job in the shape of an AsyncTask: execute runs performTask on an IO thread, then
 * onPostExecute on the main thread. Progress is the type of the messages a task hands out (setResult).
 */
abstract class Task<Progress> {

    abstract suspend fun performTask()

    open fun onPostExecute() {
    }

    /**
     * Hands a message out on the EventBus; a screen waiting for it subscribes to its type.
     */
    fun setResult(message: Progress) {
        EventBus.getDefault().post(message)
    }

    fun execute() {
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                performTask()
            }
            onPostExecute()
        }
    }
}
