/*
 * Completion node that either calls a plain handler or resumes a continuation with its job's final
 * state. mode records which constructor filled delegate: 0 means a handler and 1 means a
 * CancellableContinuationImpl.
 */
package coroutines.core

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ResumeHandler : JobNode {
    @JvmField
    val mode: Int

    @JvmField
    val delegate: Any

    constructor(handler: (Throwable?) -> Unit) : super() {
        mode = 0
        delegate = handler
    }

    constructor(continuation: CancellableContinuationImpl<*>) : super() {
        mode = 1
        delegate = continuation
    }

    override fun invoke(cause: Throwable?) = onCancellation(cause)

    @Suppress("UNCHECKED_CAST")
    override fun onCancellation(cause: Throwable?) {
        when (mode) {
            0 -> (delegate as (Throwable?) -> Unit).invoke(cause)
            else -> {
                val state = job.state
                // An exceptional completion resumes the continuation with its cause. Any other
                // state is unboxed and resumed as a normal value.
                if (state is CompletedExceptionally)
                    (delegate as CancellableContinuationImpl<Any?>).resumeWithException(state.cause)
                else
                    (delegate as CancellableContinuationImpl<Any?>).resume(unboxState(state))
            }
        }
    }
}
