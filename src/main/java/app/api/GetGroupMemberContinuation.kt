/*
 * Lets non-coroutine code fetch one V2 user by id by wrapping getGroupMember in a suspend body.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberModel
import retrofit2.Response

suspend fun Api.getGroupMemberResult(id: String): Response<GroupMemberModel> {
    return getApiV2Service().getGroupMember(id)
}

/**
 * The coroutine body Java callers run with runBlocking: one group member.
 */
class GetGroupMemberContinuation(private val api: Api, private val id: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    /**
     * Returns the raw Response typed as Any?; an HTTP error shows in it rather than as an
     * exception.
     */
    override suspend fun invoke(scope: CoroutineScope) = api.getGroupMemberResult(id)
}
