package app.api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberModel
import retrofit2.Response

/**
 * Passes the Retrofit Response through unchanged, so the caller has to check isSuccessful and the
 * body itself.
 */
suspend fun Api.getGroupMemberResult(id: String): Response<GroupMemberModel> {
    return getApiV2Service().getGroupMember(id)
}
