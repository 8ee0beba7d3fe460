package download

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reports whether a TCP connection succeeds, passing the result to the callback on the main
 * thread.
 */
class InternetCheckAction(private val callback: (Boolean) -> Unit, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    /** Run as a coroutine of the scope it is launched in. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // The connect gives up after 1500 ms. A timeout or any other IOException reports false,
        // and use closes the socket either way.
        try {
            // Connectivity probe: TCP connect to a public DNS server (the settings
            // inspect4all.internet.check.host and .port point it elsewhere)
            Socket().use { socket ->
                socket.connect(InetSocketAddress(System.getProperty("inspect4all.internet.check.host", "8.8.8.8"), Integer.getInteger("inspect4all.internet.check.port", 53)), 1500)
            }
            withContext(Dispatchers.Main) {
                InternetCheckTrueAction(callback).run()
            }
        } catch (e: IOException) {
            withContext(Dispatchers.Main) {
                InternetCheckFalseAction(callback).run()
            }
        }
    }
    private class InternetCheckTrueAction(private val callback: (Boolean) -> Unit) {
        fun run() {
            callback.invoke(true)
        }
    }

    private class InternetCheckFalseAction(private val callback: (Boolean) -> Unit) {
        fun run() {
            callback.invoke(false)
        }
    }
}
