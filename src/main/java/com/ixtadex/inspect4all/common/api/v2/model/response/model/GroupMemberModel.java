/*
 * Gson fills the public fields from a JSON object by their SerializedName keys, and the getters
 * only return those fields. A key absent from the answer leaves its String null and version 0.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user of the organization as "user/{id}" returns it, stored as a group member.
 */
public class GroupMemberModel {
    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public long version;

    /**
     * The JSON key is all lowercase, unlike the Java field name.
     */
    @SerializedName("firstname")
    public String firstName;

    @SerializedName("lastname")
    public String lastName;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public long getVersion() {
        return version;
    }
}
