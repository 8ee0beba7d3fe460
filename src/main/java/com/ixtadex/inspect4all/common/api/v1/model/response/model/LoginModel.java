/*
 * Represents the login response: the user, a token, the user's settings and a revoked-session
 * flag, all filled by Gson from the annotated keys.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class LoginModel {

    @SerializedName("user")
    private UserModel user;
    @SerializedName("token")
    private String token;
    @SerializedName("settings")
    private UserSettingsModel settings;
    /**
     * This is a boxed Boolean, so an absent key leaves it null and getActiveSessionRevoked can
     * return null, which a primitive flag never would.
     */
    @SerializedName("activeSessionRevoked")
    private Boolean activeSessionRevoked;

    public Boolean getActiveSessionRevoked() {
        return activeSessionRevoked;
    }

    /**
     * Returns a new, empty UserSettingsModel when none was sent, so callers never get null here;
     * toString still prints the stored null.
     */
    public UserSettingsModel getSettings() {
        return settings == null ? new UserSettingsModel() : settings;
    }

    public String getToken() {
        return token;
    }

    public UserModel getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "LoginModel{" +
                "user=" + user +
                ", token='" + token + '\'' +
                ", settings=" + settings +
                ", activeSessionRevoked=" + activeSessionRevoked +
                '}';
    }
}
