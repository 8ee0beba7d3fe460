package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import json.JsonKey;

/**
 * Organization record. The key updated maps to organizationUpdated.
 */
public class OrganizationModel {
    @JsonKey("id")
    private String id;
    @JsonKey("type")
    private String type;
    @JsonKey("updated")
    private String organizationUpdated;
    @JsonKey("paymentPlanExpiredAfter")
    private String paymentPlanExpiredAfter;
    @JsonKey("settings")
    private OrganizationSettingsModel settings;

    /**
     * The rights flags are primitive booleans, so each is false unless the response sets it.
     */
    @JsonKey("rightsNotifications")
    private boolean hasNotificationsRights;
    @JsonKey("rightsTasks")
    private boolean hasTasksRights;
    @JsonKey("rightsDraftShare")
    private boolean hasDraftShareRights;
    @JsonKey("rightsDocx")
    private boolean hasDocxRights;
    @JsonKey("rightsCases")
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

    /**
     * May return null. Unlike LoginModel.getSettings, there is no default here.
     */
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
     * Named hasCaseRights in the singular, but it reads the rightsCases key.
     */
    public boolean hasCaseRights() {
        return hasCasesRights;
    }
}
