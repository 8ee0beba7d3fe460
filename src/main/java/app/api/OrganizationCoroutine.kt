/*
 * Requests organizations by an id string and exposes that call as a coroutine body that Java
 * callers can run.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.ixtadex.inspect4all.common.api.v1.model.request.IdListRequest

/**
 * The whole string goes into one IdListRequest unsplit, so any list of ids must already be in it.
 */
suspend fun Api.organizationCoroutine(organizationIds: String) =
    parseResponse(apiV1Service.getOrganization(IdListRequest(organizationIds)))

/**
 * The coroutine body Java callers run with runBlocking: the organization.
 */
class OrganizationCoroutine(private val api: Api, private val organizationIds: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = api.organizationCoroutine(organizationIds)
}
