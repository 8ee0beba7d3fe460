/*
 * Gson target for a group list response that counts its group metadata models and converts them to
 * entities with ItemMapper's group mapper.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import collection.EntityList;

import entity.GroupMetaEntity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.mapping.ItemMapper;

public class GroupListModel {
    @SerializedName("groups")
    public List<GroupMetaModel> groups;

    public int getCount() {
        if (groups == null)
            return 0;
        return groups.size();
    }

    /**
     * Returns null, not an empty list, when groups is absent, while getCount gives 0 in that case.
     */
    public EntityList<GroupMetaEntity> getGroupMetaAsEntity(){
        if (groups == null)
            return null;
        return new EntityList<>(groups, ItemMapper.GROUP_META_FROM_MODEL);
    }
}
