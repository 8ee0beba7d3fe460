/*
 * Describes one document as received from the server. Gson fills its seven String fields from the
 * same-named JSON keys, linking the document to a form through formId and formName and carrying a
 * separate pdfId. Even shared and updated arrive as text, so callers must parse them themselves,
 * and any absent key makes its getter return null.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class DocumentModel {
    @SerializedName("formId")
    private String formId;
    @SerializedName("formName")
    private String formName;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("pdfId")
    private String pdfId;
    @SerializedName("shared")
    private String shared;
    @SerializedName("updated")
    private String updated;

    public String getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPdfId() {
        return pdfId;
    }

    public String getShared() {
        return shared;
    }

    public String getUpdated() {
        return updated;
    }
}
