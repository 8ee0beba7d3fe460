/*
 * Lets non-coroutine code fetch one V2 group by wrapping getGroup in a suspend body.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupModel
import retrofit2.Response

suspend fun Api.getGroupResult(id: String): Response<GroupModel> {
    return getApiV2Service().getGroup(id)
}

/**
 * The coroutine body Java callers run with runBlocking: one group.
 */
class GetGroupContinuation(private val api: Api, private val id: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    /**
     * Returns the raw Response typed as Any?, so callers cast it back.
     */
    override suspend fun invoke(scope: CoroutineScope) = api.getGroupResult(id)
}
