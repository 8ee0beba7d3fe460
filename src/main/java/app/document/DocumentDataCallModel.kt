/*
 * Gson-mapped pair of a callback id and a form id.
 */
package app.document

import com.google.gson.annotations.SerializedName

data class DocumentDataCallModel(
    @SerializedName("callbackId")
    val callbackId: String,
    @SerializedName("formId")
    val formId: String
)
