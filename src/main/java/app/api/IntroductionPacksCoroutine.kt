/*
 * Fetches introduction packs and passes the response through parseResponse.
 */
package app.api

suspend fun Api.introductionPacks() =
    parseResponse(apiV1NoToken.getIntroductionPacks())
