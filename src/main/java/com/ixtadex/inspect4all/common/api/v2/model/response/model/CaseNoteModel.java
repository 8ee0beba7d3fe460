package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import j7.b_2;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CaseNoteModel {
    @b_2("id")
    public String id;

    @b_2("text")
    public String text;

    @b_2("created")
    public String created;

    @b_2("files")
    public List<FileModel> files;

    @b_2("userId")
    public String userId;

    /**
     * Joda reads a null created value as the current time rather than failing.
     */
    public DateTime getCreated() {
        return new DateTime(created);
    }

    /**
     * A null list yields a new empty list whose changes are not stored.
     */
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
