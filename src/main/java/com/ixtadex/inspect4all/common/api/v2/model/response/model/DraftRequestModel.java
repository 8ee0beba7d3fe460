package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a draft request: the id of the draft the server created for the request token.
 */
public class DraftRequestModel {
    @SerializedName("id")
    public String id;

    public String getId() {
        return id;
    }
}
