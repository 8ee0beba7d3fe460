/*
 * Gson target for a case list response that reports its size and converts its case metadata models
 * into entities through ModelMapper's case mapper.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import collection.EntityList;

import entity.CaseMetaEntity;

import app.mapping.ModelMapper;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CaseListModel {
    @SerializedName("cases")
    public List<CaseMetaModel> cases;

    /**
     * Returns null, not an empty list, when the cases key was absent; getCount gives 0 in that
     * same case.
     */
    public EntityList<CaseMetaEntity> getCaseMetaAsEntity() {
        if (cases == null)
            return null;
        return new EntityList<>(cases, ModelMapper.CASE_META_FROM_MODEL);
    }

    public int getCount() {
        if (cases == null)
            return 0;
        return cases.size();
    }
}
