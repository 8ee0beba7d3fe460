/*
 * Defines the base dispatcher as a continuation interceptor stored under the
 * ContinuationInterceptor key. Each continuation it intercepts is wrapped in a
 * DispatchedContinuation bound to this dispatcher. Subclasses only supply dispatch, which runs a
 * block for a given context.
 */
package coroutines.core

import coroutines.internal.DispatchedContinuation
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.getPolymorphicElement
import kotlin.coroutines.minusPolymorphicKey

/**
 * Base class to be extended by [Dispatcher] implementations.
 */
public abstract class Dispatcher : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    /**
     * Lets a context lookup by Dispatcher return the interceptor only when it is a Dispatcher,
     * because AsJobFunction yields null for any other interceptor.
     */
    @OptIn(ExperimentalStdlibApi::class)
    public companion object Key : AbstractCoroutineContextKey<ContinuationInterceptor, Dispatcher>(
        ContinuationInterceptor,
        AsJobFunction
    )

    /**
     * Resolves both the ContinuationInterceptor key and the Dispatcher key to this element.
     */
    @OptIn(ExperimentalStdlibApi::class)
    public override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        getPolymorphicElement(key)

    /**
     * Removal honours both keys in the same way, so subtracting either one drops this dispatcher
     * from the context.
     */
    @OptIn(ExperimentalStdlibApi::class)
    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        minusPolymorphicKey(key)

    public override fun toString(): String =
            "${javaClass.simpleName}@${hexAddress(this)}"

    /**
     * The cast holds because interceptContinuation always wraps continuations in
     * DispatchedContinuation.
     * Releasing detaches its reusable continuation, if any, from the parent job.
     */
    final override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        (continuation as DispatchedContinuation<*>).reusableCancellableContinuation()?.detachChild()
    }

    final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        DispatchedContinuation(this, continuation)

    public abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * Only Unconfined skips dispatching by default, and subclasses may override this per context.
     */
    public open fun isDispatchNeeded(context: CoroutineContext): Boolean = this !is Unconfined
}
