/*
 * Gson target for a group member list; the JSON key users is stored in groupMembers, and the
 * conversion to entities uses DraftMapper's group member mapper.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import collection.EntityList;

import entity.GroupMemberMetaEntity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.mapping.DraftMapper;

public class GroupMemberListModel {
    @SerializedName("users")
    public List<GroupMemberMetaModel> groupMembers;

    public int getCount() {
        if (groupMembers == null)
            return 0;
        return groupMembers.size();
    }

    /**
     * Returns null when the users key was absent, while getCount returns 0 in that case.
     */
    public EntityList<GroupMemberMetaEntity> getGroupMemberMetaAsEntity(){
        if (groupMembers == null)
            return null;
        return new EntityList<>(groupMembers, DraftMapper.GROUP_MEMBER_META_FROM_MODEL);
    }
}
