package app.api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel

class SaveTaskCoroutine(
    private val api: Api,
    private val task: TaskModel
) {
    /**
     * The path id comes from the task, so it always matches the body.
     */
    suspend fun invokeSuspend() = api.getApiV2Service().saveTask(task.id, task)
}
