/*
 * Inflates the sync layout, builds an API service over an OkHttp client that adds a user-agent
 * header, and then picks one of two paths depending on whether preferences hold a cached endpoint.
 * With a cached endpoint, a list request is launched on the IO dispatcher and success is shown at
 * once. Without one, pendingFocusLoad makes the next focus gain call runEndpointSync. That method
 * waits for FetchLatestEndpointJob to write its Boolean result, then switches to the main thread
 * to show success or the error and retry controls.
 */
package app.endpoint

import okhttp3.OkHttpClient

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import app.api.ApiV3Service as ApiVersion3Service
import app.api.EndpointListCall
import app.api.UserAgentInterceptor

import app.json.EndpointListCallback
import app.json.FetchLatestEndpointJob
import app.json.EndpointHelper
import app.json.JsonUtil

import storage.AppPreferences

import com.ixtadex.incontrol.klepierre.R
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import kotlin.jvm.internal.Ref

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import app.network.gson.GsonConverterFactory
import kotlinx.coroutines.Dispatchers

/**
 * Screen that syncs the endpoint configuration. With a cached endpoint a background
 * request is started and [showSyncSuccess] is called right away; otherwise the sync
 * runs once the window gains focus, and a failed sync shows an error label and a
 * retry button.
 */
abstract class EndpointSyncActivity : AppCompatActivity() {

    /**
     * These view fields are assigned in onCreate, and runEndpointSync reads them, so a sync must
     * not start before onCreate has finished.
     */
    lateinit var endpointSyncStatusLabel: TextView
    lateinit var endpointSyncRetryButton: Button
    lateinit var endpointSyncSpinner: ProgressBar
    /**
     * Set only when no cached endpoint exists; it stays true afterwards, so each later focus gain
     * starts another sync.
     */
    @JvmField
    var pendingFocusLoad: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = this.layoutInflater.inflate(R.layout.activity_endpoint_sync, null, false)

        // Each lookup throws a NullPointerException that names the missing resource, so a broken
        // layout fails before setContentView.
        val logo = ViewBindings.findChildViewById<View>(view, R.id.endpointSyncLogo) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.endpointSyncLogo)}")
        val retryBtn = ViewBindings.findChildViewById<View>(view, R.id.endpointSyncRetryButton) as Button?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.endpointSyncRetryButton)}")
        val loadingSpinner = ViewBindings.findChildViewById<View>(view, R.id.endpointSyncSpinner) as ProgressBar?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.endpointSyncSpinner)}")
        val label = ViewBindings.findChildViewById<View>(view, R.id.endpointSyncStatusLabel) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.endpointSyncStatusLabel)}")
        // The cast requires the layout root to be a ConstraintLayout; any other root type throws
        // ClassCastException.
        this.setContentView(view as ConstraintLayout)

        this.endpointSyncStatusLabel = label
        this.endpointSyncRetryButton = retryBtn
        this.endpointSyncSpinner = loadingSpinner

        retryBtn.setOnClickListener(ViewActionListener(this))

        val httpClientBuilder = OkHttpClient.Builder()
        httpClientBuilder.interceptors().add(UserAgentInterceptor())
        val httpClient = httpClientBuilder.build()

        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.callFactory(httpClient)
        // The base URL comes from a system property, with a built-in fallback, and
        // "/mobileapi/v3/" is appended; Retrofit requires the trailing slash.
        retrofitBuilder.baseUrl(System.getProperty("inspect4all.api.base", "https://tenant.backend.example") + "/mobileapi/v3/")
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
        val apiService = retrofitBuilder.build().create(ApiVersion3Service::class.java)

        val preferences = AppPreferences(this)
        // The stored string is passed through preferences.decode before it is parsed; a missing
        // key or a null parse result sends control to the focus-triggered path.
        val cachedEndpoint = if (preferences.contains("endpoint"))
            JsonUtil.fromJson(preferences.decode(preferences.getString("endpoint")), EndpointDetailsModel::class.java) as EndpointDetailsModel?
        else null

        if (cachedEndpoint != null) {
            val helper = EndpointHelper()
            val listClient = helper.client
            val callback = EndpointListCallback(helper, this)
            // The launch is not awaited, so showSyncSuccess runs before the request completes.
            CoroutineScope(Dispatchers.IO).launch(block = EndpointListCall(listClient, callback, null))
            this.showSyncSuccess()
        } else {
            this.pendingFocusLoad = true
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus callbacks also fire when focus is lost, so the flag alone would not be enough.
        if (hasFocus && this.pendingFocusLoad) {
            this.runEndpointSync()
        }
    }

    fun runEndpointSync() {
        val helper = EndpointHelper()
        val output = Ref.ObjectRef<Boolean>()
        CoroutineScope(Dispatchers.IO).launch {
            // Blocks the calling thread until the job completes, so output.element is final when read.
            runBlocking(block = FetchLatestEndpointJob(output, helper, this@EndpointSyncActivity, null))
            // The views must be changed on the main thread, so the result is handled only after
            // switching to it.
            withContext(Dispatchers.Main) {
                if (output.element) {
                    this@EndpointSyncActivity.showSyncSuccess()
                } else {
                    // On failure the spinner is hidden, the error text is shown, and the retry
                    // button is revealed and made clickable.
                    this@EndpointSyncActivity.endpointSyncSpinner.visibility = View.INVISIBLE
                    this@EndpointSyncActivity.endpointSyncStatusLabel.text = this@EndpointSyncActivity.resources.getString(R.string.error_endpoint_sync)
                    this@EndpointSyncActivity.endpointSyncRetryButton.visibility = View.VISIBLE
                    this@EndpointSyncActivity.endpointSyncRetryButton.isClickable = true
                }
            }
        }
    }

    /**
     * Called on the main thread on both paths: directly from onCreate, or inside
     * withContext(Dispatchers.Main).
     */
    abstract fun showSyncSuccess()
}
