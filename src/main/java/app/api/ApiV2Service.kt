/*
 * Declares the second-generation REST calls as suspend Retrofit methods grouped by resource: cases
 * with their notes and attached files, drafts, form and document imports, data-source actions,
 * tasks, notifications, groups, users, blobs and case fragments. Unlike the V1 calls, replies are
 * the model itself inside retrofit2.Response with no envelope, so success is judged from the HTTP
 * status and the parsed body. List reads take a count and one or more version numbers as query
 * parameters. Single records put their id in the path, and action endpoints add a segment such as
 * actionstart or actionimport after it.
 */
package app.api

import com.ixtadex.inspect4all.common.api.v2.model.request.model.CaseNoteRequestModel
import com.ixtadex.inspect4all.common.api.v2.model.request.model.DraftRequest
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.DraftRequestModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceAuthenticateModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceMessageModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceStartModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceWrapperModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataModel
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * These methods never throw on an HTTP error status. A failed reply shows up as an unsuccessful
 * Response with a null body, and only transport failures throw.
 */
interface ApiV2Service  {
    //==========================================================================================
    // CASE
    //==========================================================================================
    @GET("case")
    suspend fun getCases(
        @Query("caseCount") caseCount: Int,
        @Query("lowestCaseVersion") caseFileVersion: Long,
        @Query("caseVersion") caseVersion: Long): Response<CaseListModel>

    /**
     * Case, case-note and case-file calls all reply with a CaseModel, even deletes and uploads, so
     * callers read the same type from each.
     */
    @GET("case/{id}")
    suspend fun getCase(@Path("id") id: String): Response<CaseModel>

    /**
     * Saving is a POST to the item's own path carrying the full CaseModel, and a CaseModel comes
     * back in the reply.
     */
    @POST("case/{id}")
    suspend fun saveCase(@Path("id") id: String, @Body case: CaseModel): Response<CaseModel>

    /**
     * Deleting also yields a CaseModel, not the Boolean flag that the V1 deletes return.
     */
    @DELETE("case/{id}")
    suspend fun deleteCase(@Path("id") id: String): Response<CaseModel>

    //==========================================================================================
    // CASENOTE
    //==========================================================================================
    @POST("casenote/{id}")
    suspend fun saveCaseNote(@Path("id") id: String, @Body caseNote: CaseNoteRequestModel): Response<CaseModel>

    //==========================================================================================
    // CASEFILE
    //==========================================================================================
    @GET("casefile/{id}")
    suspend fun getCaseFile(@Path("id") casefileId: String): Response<CaseModel>

    /**
     * Here the path id goes into the casefile segment, not the case segment.
     */
    @DELETE("casefile/{id}")
    suspend fun deleteCaseFile(@Path("id") id: String): Response<CaseModel>

    @Multipart
    @POST("casefile/{id}")
    suspend fun saveCaseFile(@Path("id") id: String, @Query("caseId") caseId: String, @Part file: MultipartBody.Part): Response<CaseModel>

    /**
     * Has the same upload shape as saveCaseFile, but ties the file to a case note through the
     * caseNoteId query.
     */
    @Multipart
    @POST("casenotefile/{id}")
    suspend fun saveCaseNoteFile(@Path("id") id: String, @Query("caseNoteId") caseNoteId: String, @Part file: MultipartBody.Part): Response<CaseModel>

    //==========================================================================================
    // DRAFT
    //==========================================================================================
    @PUT("draft")
    suspend fun requestDraft(@Body draft: DraftRequest): Response<DraftRequestModel>

    //==========================================================================================
    // FORM
    //==========================================================================================

    @GET("form/{id}/actiondocumentlist")
    suspend fun getDocumentData(@Path("id") id: String, @Query("searchText") searchText: String): Response<DocumentDataModel>

    //==========================================================================================
    // DOCUMENT
    //==========================================================================================
    @GET("document/{id}/actionimport")
    suspend fun getDocumentDataFile(@Path("id") id: String): Response<String>

    //==========================================================================================
    // DATASOURCE
    //==========================================================================================
    @GET("datasource/{id}/actionstart")
    suspend fun startData(@Path("id") id: String, @Query("formId") formId: String, @Query("scanText") scanText: String): Response<DataSourceWrapperModel<DataSourceStartModel>>

    /**
     * Each data-source action puts the data source id in the path and the form id in the query.
     * Each wraps its reply in a DataSourceWrapperModel typed for that action; startData above also
     * sends scanText.
     */
    @GET("datasource/{id}/actionauthenticate")
    suspend fun authenticate(@Path("id") id: String, @Query("formId") formId: String): Response<DataSourceWrapperModel<DataSourceAuthenticateModel>>

    /**
     * Adds a messageId query to the shared data source id and formId.
     */
    @GET("datasource/{id}/actionmessage")
    suspend fun messageData(@Path("id") id: String, @Query("formId") formId: String, @Query("messageId") messageId: String): Response<DataSourceWrapperModel<DataSourceMessageModel>>

    /**
     * Adds searchText and listId queries to the shared id and formId, and returns a list model
     * inside the wrapper.
     */
    @GET("datasource/{id}/actionlist")
    suspend fun listData(@Path("id") id: String, @Query("formId") formId: String, @Query("searchText") searchText: String, @Query("listId") listId: String): Response<DataSourceWrapperModel<DataSourceListModel>>

    /**
     * The import reply carries a plain String payload inside the wrapper, while
     * getDocumentDataFile above returns a bare String.
     */
    @GET("datasource/{id}/actionimport")
    suspend fun importData(@Path("id") id: String, @Query("formId") formId: String, @Query("dataId") dataId: String): Response<DataSourceWrapperModel<String>>

    //==========================================================================================
    // TASK
    //==========================================================================================
    @GET("task")
    suspend fun getTasks(
        @Query("from") from: String,
        @Query("until") until: String,
        @Query("taskCount") count: Int,
        @Query("taskVersion") version: Long): Response<TaskListModel>

    /**
     * Reads one task by id here, while getTasks above sends from and until strings plus a count
     * and a version.
     */
    @GET("task/{id}")
    suspend fun getTask(@Path("id") taskId: String): Response<TaskModel>

    /**
     * Saving a task returns Response<Unit>, so only the HTTP status tells the outcome, unlike
     * saveCase, which returns a CaseModel.
     */
    @POST("task/{id}")
    suspend fun saveTask(@Path("id") taskId: String, @Body task: TaskModel): Response<Unit>

    /**
     * Delete likewise carries no body back, so check isSuccessful.
     */
    @DELETE("task/{id}")
    suspend fun deleteTask(@Path("id") taskId: String): Response<Unit>

    //==========================================================================================
    // NOTIFICATION
    //==========================================================================================
    @GET("notification")
    suspend fun getNotifications(
        @Query("from") from: String,
        @Query("until") until: String,
        @Query("NotificationCount") count: Int,
        @Query("NotificationVersion") version: Long): Response<NotificationListModel>

    /**
     * The notification list call above spells its queries NotificationCount and
     * NotificationVersion with capitals, and they are sent exactly as spelled. This call fetches
     * one notification by the id in the path.
     */
    @GET("notification/{id}")
    suspend fun getNotification(@Path("id") taskId: String): Response<NotificationModel>

    //==========================================================================================
    // GROUP
    //==========================================================================================
    @GET("group")
    suspend fun getGroups(@Query("groupCount") groupCount: Int,@Query("groupVersion") groupVersion: Long, ): Response<GroupListModel>

    /**
     * Api.getGroupResult calls this method, and GetGroupContinuation wraps that call.
     */
    @GET("group/{id}")
    suspend fun getGroup(@Path("id") id: String): Response<GroupModel>

    //==========================================================================================
    // USER
    //==========================================================================================
    @GET("user")
    suspend fun getGroupMembers(@Query("userCount") userCount: Int, @Query("userVersion") userVersion: Long): Response<GroupMemberListModel>

    /**
     * Group members come from the user resource: getGroupMembers lists them by count and version,
     * and this method fetches one. GetGroupMemberContinuation and GetGroupMembersContinuation wrap
     * these two calls.
     */
    @GET("user/{id}")
    suspend fun getGroupMember(@Path("id") id: String): Response<GroupMemberModel>

    //==========================================================================================
    // BLOB
    //==========================================================================================
    @GET("blob/{id}/download")
    suspend fun downloadBlob(
        @Path("id") id: String,
        @Query("sourceId") sourceId: String,
        @Query("sourceType") sourceType: String,
        @Query("mode") mode: String,
        @Query("size") size: String,
        @Query("upscale") upscale: Boolean): Response<ResponseBody>


    //==========================================================================================
    // ATTACHMENT
    //==========================================================================================
    @GET("case/{id}/downloaddocumentfragment")
    suspend fun downloadCaseDocumentFragment(@Path("id") id: String): Response<ResponseBody>
}
