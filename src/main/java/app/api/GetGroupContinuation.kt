package app.api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupModel
import retrofit2.Response

/**
 * Passes the Retrofit Response through unchanged, so the caller has to check isSuccessful and the
 * body itself.
 */
suspend fun Api.getGroupResult(id: String): Response<GroupModel> {
    return getApiV2Service().getGroup(id)
}
