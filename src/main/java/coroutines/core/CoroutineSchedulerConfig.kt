package coroutines.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import systemprops.SystemProps

public object CoroutineSchedulerConfig {
    /**
     * Name of the property that controls whether coroutine scheduler is used.
     * Supported values of the property:
     * * `on` or `off`.
     * * Unspecified, empty value or absence of such property is treated as "on".
     * * Any other value leads to [IllegalStateException]
     */
    public const val SCHEDULER_PROPERTY_NAME: String = "kotlinx.coroutines.scheduler"

    /**
     * Read once when the object is first used; an unrecognised value throws there, so the object
     * fails to initialise.
     */
    @JvmField
    public val useCoroutineScheduler: Boolean =
        when (val mode = SystemProps.getProperty(SCHEDULER_PROPERTY_NAME)) {
            null, "" -> true
            "on" -> true
            "off" -> false
            else -> error("System property '$SCHEDULER_PROPERTY_NAME' has unrecognized value '$mode'")
        }

    @JvmStatic
    fun newCoroutineContext(scope: CoroutineScopeHolder, context: CoroutineContext): CoroutineContext {
        val combined = scope.context + context
        // Use the default dispatcher when the context has no interceptor
        return if (combined !== Dispatchers.Default && combined[ContinuationInterceptor] == null)
            combined + Dispatchers.Default else combined
    }

    // Walks the caller frames up to the nearest undispatched coroutine and saves the context and state in it
    @JvmStatic
    fun Continuation<*>.undispatchedCompletion(context: CoroutineContext, state: Any?): UndispatchedCoroutine<*>? {
        // Returns null unless this is a stack frame and the context carries UndispatchedMarker.
        if (this !is CoroutineStackFrame) return null
        if (context[UndispatchedMarker] == null) return null
        var frame: CoroutineStackFrame = this
        var completion: UndispatchedCoroutine<*>? = null
        // The walk checks only caller frames. It stops at a DispatchedCoroutine, at the top frame,
        // or at the first UndispatchedCoroutine, which alone receives the context and state.
        while (frame !is DispatchedCoroutine<*>) {
            frame = frame.callerFrame ?: break
            if (frame is UndispatchedCoroutine<*>) {
                completion = frame
                break
            }
        }
        completion?.let {
            it.savedContext = context
            it.savedState = state
        }
        return completion
    }
}
