/*
 * Gson target for a task: identity, version, name and description, form and document ids, a draft
 * import string, an organization flag and several times held as strings. Getters parse those
 * strings into Joda DateTime values. Setters take DateTime values, shift them to UTC and format
 * them back to strings, so the model keeps the form sent over the wire. Most time setters format
 * with ApiResponses.dateTimeFormatter, while setDate uses DateTime's default ISO text, so the two
 * kinds of fields can differ in layout.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import app.api.ApiResponses;

public class TaskModel {
    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public long version;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("opened")
    public String opened;

    @SerializedName("closed")
    public String closed;

    @SerializedName("finished")
    public String finished;

    @SerializedName("formId")
    public String formId;

    @SerializedName("documentId")
    public String documentId;

    @SerializedName("draftImport")
    public String draftImport;

    /**
     * The JSON key dateTime is held in the field date.
     */
    @SerializedName("dateTime")
    public String date;

    @SerializedName("reminderBefore")
    public String reminderBefore;

    @SerializedName("reminderAfter")
    public String reminderAfter;

    /**
     * Primitive, so an absent key leaves it false.
     */
    @SerializedName("organizationTask")
    public boolean organizationTask;

    /**
     * Parses without a null check, unlike getFinished; a missing closed value reaches Joda's
     * constructor, which reads null as the current instant.
     */
    public DateTime getClosed() {
        return new DateTime(closed);
    }

    public DateTime getDate() {
        return new DateTime(date);
    }

    public String getDescription() {
        return description;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getDraftImport() {
        return draftImport;
    }

    public DateTime getFinished() {
        if (finished == null)
            return null;
        return new DateTime(finished);
    }

    public String getFormId() {
        return formId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public DateTime getOpened() {
        return new DateTime(opened);
    }

    public DateTime getReminderAfter() {
        if (reminderAfter == null)
            return null;
        return new DateTime(reminderAfter);
    }

    public DateTime getReminderBefore() {
        if (reminderBefore == null)
            return null;
        return new DateTime(reminderBefore);
    }

    public long getVersion() {
        return version;
    }

    public boolean isOrganizationTask() {
        return organizationTask;
    }

    /**
     * Shifts to UTC before formatting so the stored text does not depend on the caller's zone; the
     * argument must not be null, unlike setReminderAfter.
     */
    public void setClosed(DateTime closed) {
        DateTime utc = closed.withZone(DateTimeZone.UTC);
        this.closed = utc.toString(ApiResponses.dateTimeFormatter);
    }

    /**
     * Uses DateTime's default ISO-8601 output instead of ApiResponses.dateTimeFormatter.
     */
    public void setDate(DateTime date) {
        this.date = date.withZone(DateTimeZone.UTC).toString();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setDraftImport(String draftImport) {
        this.draftImport = draftImport;
    }

    /**
     * Same UTC conversion and formatter as setClosed; a null argument throws, though getFinished
     * accepts a null field.
     */
    public void setFinished(DateTime finished) {
        DateTime utc = finished.withZone(DateTimeZone.UTC);
        this.finished = utc.toString(ApiResponses.dateTimeFormatter);
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpened(DateTime opened) {
        DateTime utc = opened.withZone(DateTimeZone.UTC);
        this.opened = utc.toString(ApiResponses.dateTimeFormatter);
    }

    public void setOrganizationTask(boolean organizationTask) {
        this.organizationTask = organizationTask;
    }

    /**
     * Null clears the field, so getReminderAfter then returns null; otherwise the value is shifted
     * to UTC and formatted like the other task times.
     */
    public void setReminderAfter(DateTime reminderAfter) {
        if (reminderAfter == null)
            this.reminderAfter = null;
        else {
            DateTime utc = reminderAfter.withZone(DateTimeZone.UTC);
            this.reminderAfter = utc.toString(ApiResponses.dateTimeFormatter);
        }
    }

    /**
     * Same null handling and formatting as setReminderAfter.
     */
    public void setReminderBefore(DateTime reminderBefore) {
        if (reminderBefore == null)
            this.reminderBefore = null;
        else {
            DateTime utc = reminderBefore.withZone(DateTimeZone.UTC);
            this.reminderBefore = utc.toString(ApiResponses.dateTimeFormatter);
        }
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
