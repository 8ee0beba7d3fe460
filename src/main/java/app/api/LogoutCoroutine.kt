/*
 * Sends the logout call for a token through parseResponse.
 */
package app.api

suspend fun Api.logout(token: String) =
    parseResponse(apiV1NoToken.logout(token))
