/*
 * Gson target for a file attached to a case or note: its id, category, blob id and a deleted flag,
 * with plain getters and setters.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

public class FileModel {
    @SerializedName("id")
    public String id;

    @SerializedName("category")
    public String category;

    @SerializedName("blobId")
    public String blobId;

    /**
     * Boxed, so an absent isDeleted stays null; isDeleted() reports that as not deleted.
     */
    @SerializedName("isDeleted")
    public Boolean isDeleted;

    public String getBlobId() {
        return blobId;
    }

    public String getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

    public boolean isDeleted() {
        return isDeleted != null && isDeleted;
    }

    public void setBlobId(String blobId) {
        this.blobId = blobId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Assigns the boxed value as is, so passing null makes isDeleted() report false again.
     */
    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public void setId(String id) {
        this.id = id;
    }
}
