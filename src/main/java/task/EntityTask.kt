package task

import entity.BaseEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 抽象类，用于执行实体任务。
 *
 * @param Entity 泛型类型 - 必须继承自 BaseEntity 的实体类型。
 * @param entity 要处理的实体。
 * @param callback 回调函数 - 执行完成后接收结果，可为空。
 */
abstract class EntityTask<Entity : BaseEntity>(entity: Entity, callback: ResultListener?) : AbstractEntityTask<Entity>(entity, callback) {

    /**
     * 任务。
     *
     * 执行实体操作，然后在主线程上启动一个协程回调结果。
     */
    val task: suspend () -> Job = {
        perform(entity).let { result ->
            CoroutineScope(Dispatchers.Main).launch {
                // Runs on the main dispatcher only after perform returns; with a null callback the
                // result is dropped.
                callback?.onResult(result)
            }
        }
    }
}
