/*
 * Holds a task's id and version, filled by Gson from the JSON keys "id" and "version"; a missing
 * version stays 0.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

public class TaskMetaModel {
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
