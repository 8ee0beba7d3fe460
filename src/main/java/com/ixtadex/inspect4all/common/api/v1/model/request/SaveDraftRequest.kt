package com.ixtadex.inspect4all.common.api.v1.model.request

import android.content.Context
import app.api.dateTimeFormatter
import com.google.gson.annotations.SerializedName
import model.Draft
import org.joda.time.DateTimeZone
import storage.DraftJsonStorage

/**
 * Body of the v1 PUT Draft call. It saves the draft (isDraft true) or hands it in as final, from
 * which the server makes the document (isDraft false); built with an e-mail address and a message
 * instead, it shares the draft by e-mail. The form data goes inline as jsonString: a draft whose
 * json is kept in its file is read from there, which is what the context is for.
 */
class SaveDraftRequest private constructor(
    context: Context?,
    draft: Draft,
    isDraft: Boolean?,
    email: String?,
    message: String?
) {
    constructor(context: Context?, draft: Draft, isDraft: Boolean) : this(context, draft, isDraft, null, null)

    constructor(context: Context?, draft: Draft, email: String?, message: String?) : this(context, draft, null, email, message)

    @SerializedName("id")
    val id: String? = draft.id

    @SerializedName("name")
    val name: String? = draft.name

    @SerializedName("customName")
    val customName: Boolean = draft.customName

    @SerializedName("formVersionId")
    val formVersionId: String? = draft.formVersionId

    @SerializedName("jsonString")
    val jsonString: String? = if (draft.isJsonInFile) DraftJsonStorage(context).readJson(draft.json) else draft.json

    @SerializedName("taskId")
    val taskId: String? = draft.taskId

    @SerializedName("created")
    val created: String? = draft.dateCreated?.withZone(DateTimeZone.UTC)?.toString(dateTimeFormatter)

    @SerializedName("isDraft")
    val isDraft: Boolean? = isDraft

    @SerializedName("email")
    val email: String? = email

    @SerializedName("message")
    val message: String? = message
}
