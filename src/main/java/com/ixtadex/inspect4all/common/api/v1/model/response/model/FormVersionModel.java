/*
 * Carries one version of a form: its own id, the owning form's id, and two HTML strings, one for
 * editing and one for finalizing. Gson fills the fields from the annotated keys, and DraftsModel
 * converts lists of these versions through ItemMapper.FORM_VERSION_FROM_MODEL.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class FormVersionModel {
    @SerializedName("id")
    private String id;
    @SerializedName("updated")
    private String updated;
    @SerializedName("formId")
    private String formId;
    @SerializedName("htmlEdit")
    private String htmlEdit;
    @SerializedName("htmlFinalize")
    private String htmlFinalize;

    public String getFormId() {
        return formId;
    }

    public String getHtmlEdit() {
        return htmlEdit;
    }

    public String getHtmlFinalize() {
        return htmlFinalize;
    }

    public String getId() {
        return id;
    }

    public String getUpdated() {
        return updated;
    }

    /**
     * Prints both HTML strings in full, so the output can be as long as the markup itself.
     */
    @Override
    public String toString() {
        return "FormVersionModel{" +
                "id='" + id + '\'' +
                ", updated='" + updated + '\'' +
                ", formId='" + formId + '\'' +
                ", htmlEdit='" + htmlEdit + '\'' +
                ", htmlFinalize='" + htmlFinalize + '\'' +
                '}';
    }
}
