package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import json.JsonKey;

/**
 * Document entry. Every field, including shared and updated, stays a string as sent, and no
 * conversion happens here.
 */
public class DocumentModel {
    @JsonKey("formId")
    private String formId;
    @JsonKey("formName")
    private String formName;
    @JsonKey("id")
    private String id;
    @JsonKey("name")
    private String name;
    @JsonKey("pdfId")
    private String pdfId;
    @JsonKey("shared")
    private String shared;
    @JsonKey("updated")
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
