/*
 * Handles an endpoint list response by fetching details for each endpoint ID and version pair the
 * database lacks, then storing those details as JSON in preferences and as a database row. Work
 * moves through the list callback, a background coroutine that checks the database, and a
 * per-endpoint detail callback that launches its own background coroutine to write. Detail
 * requests run independently, so their writes can finish in any order.
 */
package app.json

import android.content.Context
import com.google.gson.Gson
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointListModel
import com.ixtadex.inspect4all.common.database.AppDatabase
import entity.EndpointEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response
import storage.AppPreferences

class EndpointListCallback(
    private val helper: EndpointHelper,
    private val context: Context
) : Callback<EndpointListModel> {

    override fun onResponse(call: Call<EndpointListModel>?, response: Response<EndpointListModel>?) {
        // A null or unsuccessful response skips everything, leaving preferences and the database
        // unchanged.
        if (response != null && response.isSuccessful) {
            val callback : EndpointListModel? = response.body()
            val database = AppDatabase.getInstance(context)

            // Database lookups run on the IO dispatcher, not on the thread that delivered this
            // callback.
            CoroutineScope(Dispatchers.IO).launch {
                // Each map entry is read as an endpoint ID and its version; a null body or null
                // map means nothing is iterated.
                callback?.endpoints?.forEach { (key, value) ->

                    val exist = database.getEndpointDao()
                        .getByIdAndVersion(key, value)

                    //only when endpoint doesn't exist in DB fetch it and save it to database
                    if (exist == null) {
                        // Each missing endpoint's detail request is started without waiting, so
                        // the loop moves on before any details arrive.
                        helper.client.getDetailedEndpoint(key, object :
                            Callback<EndpointDetailsModel> {
                            override fun onResponse(
                                call: Call<EndpointDetailsModel>?,
                                r: Response<EndpointDetailsModel>?
                            ) {
                                if (r != null && r.isSuccessful) {
                                    val endpoint = r.body()
                                    // Feature flags become true when the matching feature object
                                    // is present, e.g. a non-null register gives register = true,
                                    // while promotion_enabled stays null when register is missing.
                                    endpoint?.let { d ->
                                        CoroutineScope(Dispatchers.IO).launch {
                                            //Save retrived endpoint data as JSON to memory
                                            val preferences = AppPreferences(context)
                                            val json = Gson().toJson(d)
                                            json?.let {
                                                // Every endpoint writes this same key, so only the
                                                // last detail response to finish remains in
                                                // preferences.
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

                            // A failed detail request is dropped; that endpoint stays absent until
                            // a later list response finds it missing again.
                            override fun onFailure(call: Call<EndpointDetailsModel>, t: Throwable) {}
                        })
                    }
                }
            }
        }
    }

    /**
     * A failed list request stores nothing.
     */
    override fun onFailure(call: Call<EndpointListModel>, t: Throwable) {
    }
}
