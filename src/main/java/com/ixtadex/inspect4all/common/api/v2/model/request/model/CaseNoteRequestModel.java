/*
 * Copies a case note entity's id, case id and text into public fields that Gson writes under the
 * same JSON names, giving the body for sending one note in a request.
 */
package com.ixtadex.inspect4all.common.api.v2.model.request.model;

import entity.CaseNoteEntity;

import com.google.gson.annotations.SerializedName;

public class CaseNoteRequestModel {
    @SerializedName("id")
    public String id;

    @SerializedName("caseId")
    public String caseId;

    @SerializedName("text")
    public String text;

    /**
     * Reads the entity's fields directly, so a null note throws a NullPointerException here.
     */
    public CaseNoteRequestModel(CaseNoteEntity note) {
        this.id = note.id;
        this.caseId = note.caseId;
        this.text = note.text;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
