/*
 * Runs entity work on an IO coroutine; the result of perform is then delivered to the optional
 * callback on the Main dispatcher.
 */
package task

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class AbstractEntityTask<ArgType>(val entity: ArgType, val callback: ResultListener?) {

    /**
     * The Boolean returned here is what callback receives through onResult.
     */
    abstract suspend fun perform(entity: ArgType): Boolean

    /**
     * 在 IO 调度器上启动协程，执行 EntityTask 的任务。
     */
    fun execute() {
        CoroutineScope(Dispatchers.IO).launch { (this@AbstractEntityTask as EntityTask<*>).task() }
    }
}
