package app.api

/**
 * The token is an argument here; the service used carries none.
 */
suspend fun Api.logoutCoroutine(token: String) =
    ResponseHandler.handle(apiV1ServiceNoToken.logout(token))
