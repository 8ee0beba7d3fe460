/*
 * Lets non-coroutine code fetch the V2 user list by wrapping getGroupMembers in a suspend body,
 * passing userCount and userVersion on unchanged as query values.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberListModel
import retrofit2.Response

suspend fun Api.getGroupMembersResult(userCount: Int, userVersion: Long): Response<GroupMemberListModel> {
    return getApiV2Service().getGroupMembers(userCount, userVersion)
}

/**
 * The coroutine body Java callers run with runBlocking: the group member list.
 */
class GetGroupMembersContinuation(private val api: Api, private val userCount: Int, private val userVersion: Long, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    /**
     * Returns the raw Response typed as Any?, so the caller casts it to
     * Response<GroupMemberListModel>.
     */
    override suspend fun invoke(scope: CoroutineScope) = api.getGroupMembersResult(userCount, userVersion)
}
