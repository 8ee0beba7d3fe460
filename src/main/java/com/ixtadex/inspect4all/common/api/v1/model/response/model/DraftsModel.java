/*
 * Holds one server response made of three parallel lists: forms, form versions and drafts. Each
 * AsEntity method converts one list into an EntityList by pairing the raw list with a mapper
 * constant from the app's mapping classes. Every call builds a new EntityList from the field's
 * current value.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import collection.EntityList;

import model.Draft;
import entity.FormEntity;
import entity.FormVersion;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.mapping.DraftMapper;
import app.mapping.ItemMapper;
import app.mapping.ModelMapper;

public class DraftsModel {
    @SerializedName("forms")
    private List<FormModel> forms;

    @SerializedName("formVersions")
    private List<FormVersionModel> formVersions;

    @SerializedName("drafts")
    private List<DraftModel> drafts;

    private List<DraftModel> getDrafts() {
        return drafts;
    }
    private List<FormVersionModel> getFormVersions() {
        return formVersions;
    }
    private List<FormModel> getForms() {
        return forms;
    }

    /**
     * Each mapper has to accept the element type of its list; drafts go through
     * ModelMapper.DRAFT_FROM_MODEL. If the "drafts" key is missing, the field is null and that
     * null is what reaches the EntityList constructor.
     */
    public EntityList<Draft> getDraftsAsEntity() {
        return new EntityList<>(drafts, ModelMapper.DRAFT_FROM_MODEL);
    }

    public EntityList<FormVersion> getFormVersionsAsEntity() {
        return new EntityList<>(formVersions, ItemMapper.FORM_VERSION_FROM_MODEL);
    }

    public EntityList<FormEntity> getFormsAsEntity() {
        return new EntityList<>(forms, DraftMapper.FORM_ENTITY_FROM_MODEL);
    }

    @Override
    public String toString() {
        return "DraftsModel{" +
                "forms=" + forms +
                ", formVersions=" + formVersions +
                ", drafts=" + drafts +
                '}';
    }
}
