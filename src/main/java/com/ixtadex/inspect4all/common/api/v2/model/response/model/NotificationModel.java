/*
 * Gson fills the fields from a notification's JSON by their SerializedName keys. The getters
 * return them unchanged, except getDate, which turns the dateTime text into a Joda DateTime.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * A notification as "notification/{id}" returns it. formId and documentId are null when it names
 * no form or document.
 */
public class NotificationModel {
    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public long version;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    /**
     * Kept as the raw text of the answer; getDate parses it again on each call.
     */
    @SerializedName("dateTime")
    public String date;

    @SerializedName("state")
    public String state;

    @SerializedName("formId")
    public String formId;

    @SerializedName("documentId")
    public String documentId;

    /**
     * Primitive, so an absent value reads false.
     */
    @SerializedName("organizationNotification")
    public boolean organizationNotification;

    /**
     * new DateTime parses the ISO 8601 text into the default time zone. A null date yields the
     * current time, and text that is not ISO 8601 throws IllegalArgumentException.
     */
    public DateTime getDate() {
        return new DateTime(date);
    }

    public String getDescription() {
        return description;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getFormId() {
        return formId;
    }

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public long getVersion() {
        return version;
    }

    public boolean isOrganizationNotification() {
        return organizationNotification;
    }
}
