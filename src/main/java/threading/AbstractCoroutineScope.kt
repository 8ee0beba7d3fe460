/*
 * Abstract base type extending kotlinx MainCoroutineDispatcher, left for subclasses to implement.
 */
package threading

import kotlinx.coroutines.MainCoroutineDispatcher

abstract class AbstractCoroutineScope : MainCoroutineDispatcher()
