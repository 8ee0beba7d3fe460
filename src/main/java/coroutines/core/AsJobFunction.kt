/*
 * Casts a context element to Dispatcher, giving null for null or any other element.
 */
package coroutines.core

import kotlin.coroutines.CoroutineContext

object AsJobFunction : (CoroutineContext.Element?) -> Dispatcher? {
    override fun invoke(params: CoroutineContext.Element?): Dispatcher? {
        return if (params is Dispatcher) params else null
    }
}
