/*
 * Declares the first-generation REST calls as suspend Retrofit methods covering sign-in, forms,
 * drafts, documents, organization, users and asset downloads. Most replies come as
 * retrofit2.Response holding an ApiV1Response envelope, so a caller checks the HTTP status first
 * and then the envelope; downloadBlob and downloadMobileAssets instead return a bare ResponseBody.
 * Paths are relative, so they resolve against the base URL of whichever Retrofit instance builds
 * this interface. Several reads use POST with an IdListRequest body instead of query parameters.
 */
package app.api

import com.ixtadex.inspect4all.common.api.v1.model.request.BlobRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.DocumentShareRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.DraftFromDocumentRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.FollowUpRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.ForgotPasswordRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.IdListRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.LoginByTokenRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.LoginRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.RegisterRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.SaveDraftRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.TemplateStoreAddRequest
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response
import com.ixtadex.inspect4all.common.api.v1.model.response.model.DocumentModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftsModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplateCategory
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormVersionModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.LoginModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Every method is a suspend function, so calls must come from a coroutine. An HTTP error status
 * does not throw; it lands in the returned Response instead.
 */
interface ApiV1Service {
    @POST("Login")
    suspend fun login(@Body loginRequest: LoginRequest): Response<ApiV1Response<LoginModel>>

    @POST("LoginWithToken")
    suspend fun loginWithToken(@Body loginRequest: LoginByTokenRequest): Response<ApiV1Response<LoginModel>>

    @POST("Register")
    suspend fun register(@Body registerRequest: RegisterRequest): Response<ApiV1Response<LoginModel>>

    /**
     * Sends the given string unchanged as the Authorization header value.
     */
    @POST("Logout")
    suspend fun logout(@Header("Authorization") token: String): Response<ApiV1Response<Boolean>>

    @GET("IntroductionPacks")
    suspend fun getIntroductionPacks(): Response<ApiV1Response<List<IntroductionPackModel>>>

    @POST("FormsDrafts")
    suspend fun getFormsDrafts(): Response<ApiV1Response<DraftsModel>>

    @POST("TemplateStore")
    suspend fun getTemplateStore(): Response<ApiV1Response<List<FormTemplateCategory>>>

    @PUT("Form")
    suspend fun updateForm(@Body body: TemplateStoreAddRequest): Response<ApiV1Response<String>>

    /**
     * When formVersionId is null, Retrofit drops the id query parameter, so the request goes to
     * Form with no id at all.
     */
    @DELETE("Form")
    suspend fun deleteForm(@Query("id") formVersionId: String?): Response<ApiV1Response<Boolean>>

    /**
     * Reads several versions in one call by posting their ids. getDrafts, getOrganization and
     * getUsers use the same IdListRequest body.
     */
    @POST("FormVersion")
    suspend fun getFormVersions(@Body idListRequest: IdListRequest): Response<ApiV1Response<List<FormVersionModel>>>

    @PUT("Draft")
    suspend fun saveDraft(@Body saveDraftRequest: SaveDraftRequest): Response<ApiV1Response<Unit>>

    /**
     * Uses the same verb, path and body type as saveDraft, so both methods produce identical
     * requests.
     */
    @PUT("Draft")
    suspend fun updateDraft(@Body saveDraftRequest: SaveDraftRequest): Response<ApiV1Response<Unit>>

    @PUT("Draft/FromDocument")
    suspend fun createDraftFromDocument(@Body draftRequest: DraftFromDocumentRequest): Response<ApiV1Response<Boolean>>

    /**
     * On the Draft path the verb picks the action: POST reads this list, PUT writes, and DELETE
     * removes by the id query parameter.
     */
    @POST("Draft")
    suspend fun getDrafts(@Body draftListRequest: IdListRequest): Response<ApiV1Response<List<DraftModel>>>

    @DELETE("Draft")
    suspend fun deleteDraft(@Query("id") draftId: String): Response<ApiV1Response<Boolean>>

    @POST("ForgotPassword")
    suspend fun forgotPassword(@Body forgotPasswordRequest: ForgotPasswordRequest): Response<ApiV1Response<Boolean>>

    @POST("Organization")
    suspend fun getOrganization(@Body idListRequest: IdListRequest): Response<ApiV1Response<OrganizationModel>>

    @POST("FollowUp")
    suspend fun sendFollowUp(@Body sendFollowUpRequest: FollowUpRequest): Response<ApiV1Response<Boolean>>

    @PUT("DocumentShare")
    suspend fun shareDocument(@Body shareDocumentRequest: DocumentShareRequest): Response<ApiV1Response<Boolean>>

    @POST("User")
    suspend fun getUsers(@Body userListRequest: IdListRequest): Response<ApiV1Response<List<UserModel>>>

    @POST("ContentRedirect")
    suspend fun redirectContent(@Body contentRedirectRequest: ContentRedirectRequest): Response<ApiV1Response<String>>

    @GET("Documents")
    suspend fun getDocuments(): Response<ApiV1Response<List<DocumentModel>>>

    @DELETE("Document")
    suspend fun deleteDocument(@Query("id") id: String): Response<ApiV1Response<Boolean>>

    @POST("DownloadBlob")
    suspend fun downloadBlob(@Body blobRequest: BlobRequest): Response<ResponseBody>

    @POST("MobileAssets")
    suspend fun requestMobileAssets(): Response<ApiV1Response<String>>

    @POST("DownloadMobileAssets")
    suspend fun downloadMobileAssets(): Response<ResponseBody>
}
