package app.json

import android.content.Context
import app.api.ApiV3 as ApiV3Client
import com.google.gson.Gson
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointListModel
import com.ixtadex.inspect4all.common.database.AppDatabase
import entity.EndpointEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.AppPreferences

/**
 * Holds the API client shared by the blocking sync and the callback-based flow.
 */
class EndpointHelper {
    val client = ApiV3Client()

    /**
     * Syncs the endpoints from the API, ignoring any failure, and then stores
     * in [exist] whether an endpoint is cached in memory.
     */
    suspend fun fetchLatestEndpointSynchronous(exist: Ref.ObjectRef<Boolean>, context: Context){
        // Any exception from the sync is swallowed, so the result depends only on what is cached;
        // an endpoint cached earlier still yields true after a failed network call.
        exist.element = withContext(Dispatchers.IO) {

            // Try API call, catch failure
            try {
                syncEndpoints(this@EndpointHelper, context)
            } catch (e: Exception) {
            }

            // Return the actual result
            return@withContext hasCachedEndpoint(context)
        }
    }

    /**
     * Checks if an endpoint is already stored in persistent memory (Preferences).
     * It decrypts the string and attempts to parse it into the expected model.
     *
     * @param context The application or activity context.
     * @return True if a valid EndpointDetailsModel is found in memory, false otherwise.
     */
    fun hasCachedEndpoint(context: Context): Boolean {
        //Endpoint data is stored as JSON in memory
        val preferences = AppPreferences(context)

        // Check if the key exists before trying to decrypt
        var endpoint : EndpointDetailsModel? = null
        // Without the key nothing is decrypted, endpoint stays null and the result is false.
        if (preferences.contains("endpoint")) {
            val json = preferences.decode(
                preferences.getString("endpoint")
            )
            // The result is true only when parsing yields a non-null model.
            endpoint = JsonUtil.fromJson(json, EndpointDetailsModel::class.java)
        }
        return endpoint != null
    }

    companion object {
        /**
         * Fetches all available endpoints and updates the local database.
         * This process includes retrieving detailed endpoint configuration and 
         * persisting those details using both JSON serialization and a database entity.
         */
        fun syncEndpoints(helper: EndpointHelper, context: Context) {
            // execute() blocks, so this must run off the main thread, as
            // fetchLatestEndpointSynchronous does with Dispatchers.IO; a network exception here or
            // in the loop ends the whole sync and propagates to the caller.
            val response = helper.client.service.getEndpoints(null).execute()
            //only on success continue the logic
            if (response != null && response.isSuccessful) {
                val callback: EndpointListModel? = response.body()

                // No existing-row check is made here; every listed endpoint is fetched and
                // inserted, and duplicate handling is left to the DAO insert.
                val database = AppDatabase.getInstance(context)
                //when endpoints list is not null iterate ID + Version pairs (defined as KEY, VALUE)
                callback?.endpoints?.forEach { (key, _) ->

                        //Retrive endpoint details by its id
                        val rsp = helper.client.service.getEndpointDetails(key).execute()
                        // An unsuccessful or empty details response skips only that endpoint and
                        // the loop continues.
                        if (rsp != null && rsp.isSuccessful) {
                            val endpoint = rsp.body()
                            endpoint?.let { d ->
                                //Save retrived endpoint data as JSON to memory
                                val preferences = AppPreferences(context)
                                val json = Gson().toJson(d)
                                json?.let {
                                    // The key is overwritten per endpoint, so the last successful
                                    // one in the map's iteration order remains.
                                    preferences.putString("endpoint", it)
                                }

                                //Save endpoint data to database
                                database.getEndpointDao()
                                    .insert(
                                        EndpointEntity(
                                            endpoint_id = d.id,
                                            version = d.version,
                                            anonymous_login = (d.features?.anonymousLogin != null),
                                            branding = d.branding,
                                            forgot_password = (d.features?.forgotPassword != null),
                                            multiple_device_sessions = (d.features?.multipleDeviceSessions != null),
                                            register = (d.features?.register != null),
                                            promotion_enabled = (d.features?.register?.promotionEnabled)
                                        )
                                    )
                            }
                        }
                    }
                }
            }
        }
}
