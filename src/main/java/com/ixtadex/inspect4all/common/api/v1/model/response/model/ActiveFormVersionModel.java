/*
 * Holds an id and an updated value that Gson reads from the JSON keys named in the annotations.
 * Either field stays null when its key is absent, and toString prints both in single quotes.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class ActiveFormVersionModel {
    @SerializedName("id")
    private String id;
    @SerializedName("updated")
    private String updated;

    public String getId() {
        return id;
    }

    public String getUpdated() {
        return updated;
    }

    @Override
    public String toString() {
        return "ActiveFormVersionModel{" +
                "id='" + id + '\'' +
                ", updated='" + updated + '\'' +
                '}';
    }
}
