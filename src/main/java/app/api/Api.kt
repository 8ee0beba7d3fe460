/*
 * Builds and caches the HTTP clients and Retrofit services for a versioned mobile backend, then
 * wraps each remote call in a small method that builds the request body. Two OkHttp clients are
 * built lazily: one with only a user-agent interceptor, and one that also adds an interceptor
 * constructed with the Context. buildRetrofit picks between them, so each service gets one of the
 * two shared clients. Most suspend wrappers pass the Retrofit response to parseResponse, which
 * produces an ApiV1Response. The V2 calls use runBlocking, so callers outside a coroutine get a
 * plain result.
 */
package app.api

import android.content.Context
import app.sync.SyncImages
import app.network.gson.GsonConverterFactory
import app.theme.ThemeManager
import com.ixtadex.inspect4all.common.api.v1.model.request.BlobRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.DocumentShareRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.FollowUpRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.ForgotPasswordRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.LoginByTokenRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.LoginRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.RegisterRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.TemplateStoreAddRequest
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplateCategory
import com.ixtadex.inspect4all.common.api.v1.model.response.model.LoginModel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.Locale

class Api(context: Context) {

    // V1 base URL carries the device locale, e.g. "de-DE"
    private val baseUrl: String =
        System.getProperty("inspect4all.api.base", "https://api.backend.example") + "/mobileapi/v1/" + "${Locale.getDefault()}".replace("_", "-") + "/"

    /**
     * Both clients are lazy, so an OkHttpClient is only built when the first service that needs it
     * is created.
     */
    private val plainClient = lazy {
        OkHttpClient.Builder().apply {
            addInterceptor(UserAgentInterceptor())
        }.build()
    }

    /**
     * This client keeps the constructor's Context for as long as this Api instance exists, because
     * AuthInterceptor is created with it.
     */
    private val authClient = lazy {
        OkHttpClient.Builder().apply {
            addInterceptor(UserAgentInterceptor())
            addInterceptor(AuthInterceptor(context))
        }.build()
    }


    /**
     * Without the JvmName, this property's getter would compile to getApiV2Service() and clash
     * with the function of the same name further down.
     */
    @get:JvmName("apiV2Service") val apiV2Service by lazy {
        // Unlike V1, this base URL has no locale segment. The system property is read on first
        // access rather than at construction.
        val retrofit = buildRetrofit(baseUrl = System.getProperty("inspect4all.api.base", "https://api.backend.example") + "/mobileapi/v2/", auth = true)
        retrofit.create(ApiV2Service::class.java)
    }

    val apiV1Service by lazy {
        val baseUrl = baseUrl
        val retrofit = buildRetrofit(baseUrl = baseUrl, auth = true)
        retrofit.create(ApiV1Service::class.java)
    }

    /**
     * This service shares the V1 base URL but uses plainClient, so no AuthInterceptor runs on its
     * requests.
     */
    private val apiV1ServiceNoToken = lazy {
        val baseUrl = baseUrl
        val retrofit = buildRetrofit(baseUrl = baseUrl, auth = false)
        retrofit.create(ApiV1Service::class.java)
    }

    /**
     * Each call creates a new Retrofit instance, but the OkHttp client behind it is the shared
     * lazy one.
     */
    private fun buildRetrofit(baseUrl: String, auth: Boolean): Retrofit {
        return Retrofit.Builder().apply {
            client(if (auth) authClient.value else plainClient.value)
            baseUrl(baseUrl)
            addConverterFactory(GsonConverterFactory.create())
        }.build()
    }

    val apiV1: ApiV1Service
        get() = apiV1Service

    val apiV1NoToken: ApiV1Service
        get() = apiV1ServiceNoToken.value

    /**
     * Returns null when Retrofit gives no body, such as on a non-2xx response. Otherwise the whole
     * payload is read into memory as a byte array.
     */
    suspend fun fetchBlob(id: String?, scaleType: SyncImages.ScaleType?, size: String?, id2: Boolean, blobType: String?): ByteArray? {
        return apiV1.downloadBlob(
            BlobRequest(
                id = id,
                scaleType = scaleType,
                size = size,
                preview = id2,
                // the request is always sent without a blob type
                blobType = null
            )
        ).body()?.bytes()
    }

    /**
     * The alias is wrapped in a ContentRedirectRequest and sent through the service without the
     * auth interceptor.
     */
    suspend fun contentRedirect(request: ContentRedirectRequest.ContentRedirectAlias?): ApiV1Response<String> {
        val request = ContentRedirectRequest(request)
        return parseResponse(apiV1NoToken.redirectContent(request))
    }

    /**
     * runBlocking blocks the calling thread until the request finishes. Only the HTTP status
     * decides the result, and the response body is ignored.
     */
    fun deleteTask(id: String): Boolean {
        val response = runBlocking { getApiV2Service().deleteTask(id) }
        return response.isSuccessful
    }

    suspend fun followUp(
        caseId: String?,
        messageText: String?,
        firstName: String?,
        lastName: String?,
        profileId: String?
    ): ApiV1Response<Boolean> {
        return parseResponse(
            apiV1.sendFollowUp(
                FollowUpRequest(
                    caseId = caseId,
                    noteText = messageText,
                    subject = firstName,
                    to = lastName,
                    tenantContactId = profileId
                )
            )
        )
    }

    suspend fun forgotPassword(email: String?): ApiV1Response<Boolean> {
        val request = ForgotPasswordRequest(email)
        return parseResponse(apiV1NoToken.forgotPassword(request))
    }

    fun getApiV2Service(): ApiV2Service = apiV2Service

    /**
     * Returns null if the response has no body. Otherwise string() reads the entire body into
     * memory before returning it.
     */
    fun getCaseSnippet(caseId: String): String? {
        return runBlocking {
            getApiV2Service().downloadCaseDocumentFragment(caseId)
        }.body()?.string()
    }

    /**
     * Login, token login, registration and password reset go through apiV1NoToken, since they run
     * before the app has a session.
     */
    suspend fun login(email: String?, password: String?): ApiV1Response<LoginModel> {
        return parseResponse(
            apiV1NoToken.login(
                LoginRequest(
                    userName = email,
                    password = password,
                    deviceType = "Android",
                    appTheme = ThemeManager.INSTANCE.label,
                    appVersion = "2.7.3.188"
                )
            )
        )
    }

    suspend fun loginByToken(token: String?): ApiV1Response<LoginModel> {
        return parseResponse(
            apiV1NoToken.loginWithToken(
                LoginByTokenRequest(
                    token = token,
                    deviceType = "Android",
                    appTheme = ThemeManager.INSTANCE.label,
                    appVersion = "2.7.3.188"
                )
            )
        )
    }

    suspend fun register(
        firstName: String?,
        lastName: String?,
        email: String?,
        password: String?,
        phoneNumber: String?,
        companyName: String?,
        registrationCode: String?,
    ): ApiV1Response<LoginModel> {
        return parseResponse(
            apiV1NoToken.register(
                RegisterRequest(
                    firstName = firstName,
                    lastName = lastName,
                    userName = email,
                    password = password,
                    phoneNumber = phoneNumber,
                    deviceType = "Android",
                    appTheme = ThemeManager.INSTANCE.label,
                    deviceID = companyName,
                    language = registrationCode
                )
            )
        )
    }

    suspend fun shareDocument(
        caseId: String?,
        email: String?,
        messageText: String?,
        getName: Boolean,
        addPhotos: Boolean
    ): ApiV1Response<Boolean> {
        return parseResponse(
            apiV1.shareDocument(
                DocumentShareRequest(
                    caseId = caseId,
                    to = email,
                    noteText = messageText,
                    sharePdf = getName,
                    sharePicturesIfAvailable = addPhotos
                )
            )
        )
    }

    /**
     * Template store calls use the authenticated V1 service, so they go through AuthInterceptor.
     */
    suspend fun templateStore(): ApiV1Response<List<FormTemplateCategory>> {
        return parseResponse(apiV1.getTemplateStore())
    }

    suspend fun templateStoreAdd(templateName: String?): ApiV1Response<String> {
        return parseResponse(apiV1.updateForm(TemplateStoreAddRequest(templateName)))
    }

    /**
     * The id is passed straight to deleteForm, and a null id is forwarded as is.
     */
    suspend fun templateStoreRemove(id: String?): ApiV1Response<Boolean> {
        return parseResponse(apiV1.deleteForm(id))
    }
}
