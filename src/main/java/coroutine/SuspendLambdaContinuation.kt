/*
 * Has the same two-step resume logic as the context-bound variant, but builds on
 * RestrictedContinuationImpl, which takes only the caller continuation and no CoroutineContext.
 * The first resume starts the block, and the second returns its result or rethrows its failure.
 */
package coroutine

import continuations.RestrictedContinuationImpl
import coroutines.Continuation
import functions.Function2
import results.Results

/**
 * Continuation that runs [block] with [receiver] once, on its first resumption.
 */
class SuspendLambdaContinuation(
    val callerContinuation: Continuation<Any?>,
    val block: Function2<Any?, Continuation<Any?>, Any?>,
    val receiver: Any?
) : RestrictedContinuationImpl(callerContinuation) {
    /**
     * Counts resumes: 0 starts the block, 1 returns the result, and anything above 1 throws.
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
