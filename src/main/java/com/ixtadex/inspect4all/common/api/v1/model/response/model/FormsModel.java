/*
 * Wraps the "forms" list from a response and exposes it either read-only or mapped to FormEntity
 * through DraftMapper.FORM_FROM_MODEL.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import entity.FormEntity;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import app.mapping.DraftMapper;

import java.util.stream.Collectors;

public class FormsModel {
    @SerializedName("forms")
    private List<FormModel> forms;

    /**
     * The view blocks changes made through this reference but still reflects the underlying list.
     * A missing "forms" key makes this call throw NullPointerException.
     */
    public List<FormModel> getForms() {
        return Collections.unmodifiableList(forms);
    }

    public List<FormEntity> getFormsAsEntity() {
        return (List<FormEntity>) forms.stream().map(DraftMapper.FORM_FROM_MODEL).collect(Collectors.toList());
    }
}
