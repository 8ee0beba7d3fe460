/*
 * Holds only an id read from the JSON key "introYoutubeId". When no settings were sent,
 * LoginModel.getSettings returns an empty instance whose id is null.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class UserSettingsModel {
    @SerializedName("introYoutubeId")
    private String youtubeId;

    public String getYoutubeId() {
        return youtubeId;
    }
}
