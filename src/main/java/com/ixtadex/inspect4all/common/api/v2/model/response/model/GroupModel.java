package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;

import java.util.List;

/**
 * A group with the users in it. users is null when the answer has no list.
 */
public class GroupModel {
    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public long version;

    @SerializedName("name")
    public String name;

    @SerializedName("users")
    public List<UserModel> users;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<UserModel> getUsers() {
        return users;
    }

    public long getVersion() {
        return version;
    }
}
