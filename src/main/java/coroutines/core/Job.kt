package coroutines.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * A job is a context element under Key, so context[Job] finds it, and adding another job to a
 * context replaces the earlier one.
 */
public interface Job : CoroutineContext.Element {
    /**
     * Key for [Job] instance in the coroutine context.
     */
    public companion object Key : CoroutineContext.Key<Job>

    /**
     * Returns `true` when this job is active.
     */
    public val isActive: Boolean

    /**
     * Returns a sequence of this job's children.
     */
    public val children: Sequence<Job>

    /**
     * Registers [handler] that is invoked with the cause of cancellation or completion of this job.
     */
    public fun invokeOnCompletion(
        onCancelling: Boolean = false,
        invokeImmediately: Boolean = true,
        handler: (Throwable?) -> Unit): DisposableHandle

    /**
     * Returns the cancellation exception for this job.
     */
    public fun getCancellationException(): CancellationException

    /**
     * Attaches [child] job to this job.
     */
    public fun attachChild(child: ChildJob): ChildHandle

    /**
     * Cancels this job with an optional cancellation [cause].
     */
    public fun cancel(cause: CancellationException?)

    /**
     * Starts coroutine related to this job (if any) if it was not started yet.
     */
    public fun start(): Boolean
}
