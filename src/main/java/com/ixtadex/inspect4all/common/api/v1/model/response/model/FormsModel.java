package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import entity.FormEntity;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import app.mapping.DraftMapper;

import streams.CollectorFactory;
import streams.StreamFactory;

public class FormsModel {
    @SerializedName("forms")
    private List<FormModel> forms;

    /**
     * Read-only view over the parsed list. A null forms list makes this throw.
     */
    public List<FormModel> getForms() {
        return Collections.unmodifiableList(forms);
    }

    /**
     * Maps each form with FORM_TO_DRAFT_FORM and returns the collected list.
     */
    public List<FormEntity> getFormsAsEntity() {
        return StreamFactory.fromCollection(forms).mapEach(DraftMapper.FORM_FROM_MODEL).collectWith(CollectorFactory.listCollector());
    }
}
