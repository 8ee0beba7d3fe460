/*
 * Wraps a cancel handler so that it runs at most once. onCancellation moves _invoked from 0 to 1
 * with a compare-and-set, and only the caller that wins this change calls handler, even when calls
 * happen concurrently.
 */
package coroutines.core

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class OnceCancelHandler(@JvmField val handler: (Throwable?) -> Unit) : JobCancellingNode() {
    @Volatile
    private var _invoked = 0

    override fun invoke(cause: Throwable?) = onCancellation(cause)

    companion object {
        @JvmField
        val invokedUpdater: AtomicIntegerFieldUpdater<OnceCancelHandler> =
                AtomicIntegerFieldUpdater.newUpdater(
                        OnceCancelHandler::class.java, "_invoked"
                )
    }

    override fun onCancellation(cause: Throwable?) {
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            handler.invoke(cause)
        }
    }
}
