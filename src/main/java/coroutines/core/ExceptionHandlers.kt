/*
 * Sends an uncaught coroutine exception to each CoroutineExceptionHandler found through
 * ServiceLoader, and then to the current thread's uncaught exception handler. The handler list is
 * loaded once, when the object is first initialised.
 */
package coroutines.core

import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

public object ExceptionHandlers {
    /**
     * [CoroutineExceptionHandler] instances found by [ServiceLoader].
     */
    @JvmField
    val handlers: List<CoroutineExceptionHandler> =
        ServiceLoader.load(CoroutineExceptionHandler::class.java, CoroutineExceptionHandler::class.java.classLoader)
            .iterator()
            .asSequence()
            .toList()

    /**
     * Calls all registered [CoroutineExceptionHandler] instances and [Thread.uncaughtExceptionHandler]
     * to handle exception that has occurred in the specified [context].
     */
    @JvmStatic
    fun handleUncaughtException(context: CoroutineContext, exception: Throwable) {
        for (handler in handlers) {
            // A throwing handler does not stop the loop. Its failure is reported to the current
            // thread's handler, and the remaining handlers still run.
            try {
                handler.handleException(context, exception)
            } catch (thisException: Throwable) {
                val currentThread = Thread.currentThread()
                val uncaughtHandler = currentThread.uncaughtExceptionHandler
                // A handler that rethrows the same exception passes it on unchanged. Any other
                // failure is wrapped, with the original exception attached as suppressed.
                val caughtException = if (exception === thisException) {
                    exception
                } else {
                    RuntimeException("Exception while trying to handle coroutine exception", thisException).apply {
                        addSuppressed(exception)
                    }
                }
                uncaughtHandler.uncaughtException(currentThread, caughtException)
            }
        }
        // Runs even when ServiceLoader found no handlers, so an empty list still reports the
        // exception.
        val t = Thread.currentThread()
        t.uncaughtExceptionHandler.uncaughtException(t, exception)
    }
}
