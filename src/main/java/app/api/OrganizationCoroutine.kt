package app.api

import com.ixtadex.inspect4all.common.api.v1.model.request.IdListRequest

/**
 * All ids travel as one string inside a single IdListRequest.
 */
suspend fun Api.organizationCoroutine(organizationIds: String) =
    ResponseHandler.handle(apiV1Service.getOrganization(IdListRequest(organizationIds)))
