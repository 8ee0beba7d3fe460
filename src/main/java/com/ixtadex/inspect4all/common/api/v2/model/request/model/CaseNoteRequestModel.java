package com.ixtadex.inspect4all.common.api.v2.model.request.model;

import entity.CaseNoteEntity;

import j7.b_2;

public class CaseNoteRequestModel {
    @b_2("id")
    public String id;

    @b_2("caseId")
    public String caseId;

    @b_2("text")
    public String text;

    /**
     * Copies id, caseId and text from the entity; a null note throws NullPointerException.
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
