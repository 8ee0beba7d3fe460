/*
 * Describes the user's organization: its id and type, its update and plan-expiry values as
 * strings, a nested OrganizationSettingsModel, and five rights flags. Gson fills each field from
 * its annotated key, and the getters return the values unchanged.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class OrganizationModel {
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    /**
     * The key "updated" is stored as organizationUpdated, which getOrganizationUpdated returns.
     */
    @SerializedName("updated")
    private String organizationUpdated;
    @SerializedName("paymentPlanExpiredAfter")
    private String paymentPlanExpiredAfter;
    @SerializedName("settings")
    private OrganizationSettingsModel settings;

    /**
     * Each rights flag is a primitive boolean, so a key the server leaves out reads as false and
     * the matching has...Rights method returns false.
     */
    @SerializedName("rightsNotifications")
    private boolean hasNotificationsRights;
    @SerializedName("rightsTasks")
    private boolean hasTasksRights;
    @SerializedName("rightsDraftShare")
    private boolean hasDraftShareRights;
    @SerializedName("rightsDocx")
    private boolean hasDocxRights;
    @SerializedName("rightsCases")
    private boolean hasCasesRights;

    public String getId() {
        return id;
    }

    public String getOrganizationUpdated() {
        return organizationUpdated;
    }

    public String getPaymentPlanExpiredAfter() {
        return paymentPlanExpiredAfter;
    }

    public OrganizationSettingsModel getSettings() {
        return settings;
    }

    public String getType() {
        return type;
    }

    public boolean hasNotificationsRights() {
        return hasNotificationsRights;
    }

    public boolean hasDraftShareRights() {
        return hasDraftShareRights;
    }

    public boolean hasTasksRights() {
        return hasTasksRights;
    }

    public boolean hasDocxRights() {
        return hasDocxRights;
    }

    /**
     * The method name is singular, but it reads the "rightsCases" flag.
     */
    public boolean hasCaseRights() {
        return hasCasesRights;
    }
}
