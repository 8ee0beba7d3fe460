/*
 * Runs a two-step resume state machine. On the first resume it rethrows any failure and starts the
 * block, passing this continuation so the block can resume it. On the second resume it rethrows
 * failure or returns the value it was resumed with.
 */
package coroutine

import continuations.ContinuationImpl
import coroutines.Continuation
import coroutines.CoroutineContext
import functions.Function2
import results.Results

/**
 * Continuation bound to [callerContext] that runs [block] with [receiver] once, on its first resumption.
 */
class SuspendCoroutineContinuation(
    val callerContinuation: Continuation<Any?>,
    val callerContext: CoroutineContext,
    val block: Function2<Any?, Continuation<Any?>, Any?>,
    val receiver: Any?
) : ContinuationImpl(callerContinuation, callerContext) {
    /**
     * 0 means not started, 1 means the block is running, and 2 means done; any later resume throws
     * IllegalStateException.
     */
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        return when (label) {
            0 -> {
                label = 1
                Results.throwOnFailure(result)
                block.invoke(receiver, this)
            }
            1 -> {
                label = 2
                Results.throwOnFailure(result)
                result
            }
            else -> error("This coroutine had already completed")
        }
    }
}
