/*
 * Groups an organization's branding: a logo and a manual as nested BlobModel references, plus a
 * ColorsModel theme. Gson leaves each of them null when its key is absent.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class OrganizationSettingsModel {
    @SerializedName("appLogo")
    private BlobModel appLogoId;
    @SerializedName("colors")
    private ColorsModel colors;
    @SerializedName("appManual")
    private BlobModel appManualId;

    /**
     * Despite the field name, this returns the whole BlobModel; check it for null, then call
     * getBlobId to get the id.
     */
    public BlobModel getAppLogoId() {
        return appLogoId;
    }

    public BlobModel getAppManualId() {
        return appManualId;
    }

    public ColorsModel getColors() {
        return colors;
    }

    @Override
    public String toString() {
        return "OrganizationSettingsModel{" +
                "colors=" + colors +
                ", appLogoId=" + appLogoId +
                ", appManualId=" + appManualId +
                '}';
    }
}
