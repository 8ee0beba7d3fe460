/*
 * Gson target for one case note with its text, author id, creation time and attached files;
 * getters parse the time and give an empty list when files is absent.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CaseNoteModel {
    @SerializedName("id")
    public String id;

    @SerializedName("text")
    public String text;

    @SerializedName("created")
    public String created;

    @SerializedName("files")
    public List<FileModel> files;

    @SerializedName("userId")
    public String userId;

    /**
     * No null check here; Joda-Time reads a null value as the current instant.
     */
    public DateTime getCreated() {
        return new DateTime(created);
    }

    public List<FileModel> getFiles() {
        if (files == null) {
            return new ArrayList<>();
        }
        return files;
    }

    public String getId() { return id; }

    public String getText() { return text; }

    public String getUserId() {
        return userId;
    }
}
