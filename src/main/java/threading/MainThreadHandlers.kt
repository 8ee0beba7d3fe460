/*
 * Builds Handlers on a given Looper, optionally asynchronous so their messages are not held by
 * synchronous barriers. It also holds a dispatcher made from an async main-looper Handler. If that
 * construction throws, runCatching leaves mainCoroutineScope null.
 */
package threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandlers {

    val mainCoroutineScope: AbstractCoroutineScope? = runCatching {
        HandlerCoroutineScope(createHandler(Looper.getMainLooper(), true), null, false)
    }.getOrNull()

    @Volatile private var choreographer: Choreographer? = null

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            when {
                // API 28 and later call the public static Handler.createAsync through reflection.
                // Older versions try the hidden three-argument constructor, and a missing one
                // falls through to a plain Handler.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                    val createAsyncMethod = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    return createAsyncMethod.invoke(null, looper) as Handler
                }
                else -> try {
                    val constructor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                    return constructor.newInstance(looper, null, true)
                } catch (ignored: NoSuchMethodException) {
                    // Hidden API access failed, fall back.
                }
            }
        }

        return Handler(looper)
    }

}
