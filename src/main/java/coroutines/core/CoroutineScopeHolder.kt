package coroutines.core

import kotlin.coroutines.CoroutineContext

/**
 * Its context is the base that newCoroutineContext merges the caller's context onto.
 */
public interface CoroutineScopeHolder {
    /**
     * Context of this scope.
     */
    public val context: CoroutineContext
}
