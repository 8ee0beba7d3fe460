package app.api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberListModel
import retrofit2.Response

/**
 * The count and version are forwarded as the "userCount" and "userVersion" query values, and the
 * raw Response is returned.
 */
suspend fun Api.getGroupMembersResult(userCount: Int, userVersion: Long): Response<GroupMemberListModel> {
    return getApiV2Service().getGroupMembers(userCount, userVersion)
}
