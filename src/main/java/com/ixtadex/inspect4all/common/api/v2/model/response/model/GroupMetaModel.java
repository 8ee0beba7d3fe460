/*
 * Holds one group's id and version from the groups array; version stays 0 when the key is absent.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

public class GroupMetaModel {

    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public long version;

    public String getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }
}
