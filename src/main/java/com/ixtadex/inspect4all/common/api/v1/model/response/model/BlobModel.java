/*
 * Wraps a single id that Gson reads from the JSON key "id" into blobId; other models nest it
 * wherever they refer to a picture, logo or manual.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class BlobModel {
    @SerializedName("id")
    private String blobId;

    public String getBlobId() {
        return blobId;
    }

    @Override
    public String toString() {
        return "BlobModel{" +
                "blobId='" + blobId + '\'' +
                '}';
    }
}
