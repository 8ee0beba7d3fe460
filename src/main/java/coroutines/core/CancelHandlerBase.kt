/*
 * Base for linked-list nodes that are called with an optional cancellation cause.
 */
package coroutines.core

import coroutines.internal.LockFreeLinkedListNode

public abstract class CancelHandlerBase : LockFreeLinkedListNode(), (Throwable?) -> Unit {
    abstract fun onCancellation(cause: Throwable?)
}
