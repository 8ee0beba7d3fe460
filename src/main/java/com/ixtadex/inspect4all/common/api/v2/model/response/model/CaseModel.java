/*
 * Gson target for a full case: identity and version, name and description, status and priority
 * strings, dates kept as strings, flags, participant ids, and lists of notes and files. Getters
 * turn the date strings into Joda DateTime values and replace missing lists and flags with empty
 * lists or false, so callers need no null checks for those. Setters store raw values without
 * checks. Because dates stay as strings, each getter call parses again, and a malformed string
 * fails only when it is read.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CaseModel {
    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public long version;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("status")
    public String status;

    @SerializedName("priority")
    public String priority;

    @SerializedName("deadline")
    public String deadline;

    @SerializedName("created")
    public String created;

    @SerializedName("closed")
    public String closed;

    /**
     * Boxed, so an absent number stays null instead of becoming 0.
     */
    @SerializedName("number")
    public Long number;

    /**
     * Boxed so absence can be told apart from false; getOrganizationCase reads null as false.
     */
    @SerializedName("organizationCase")
    public Boolean organizationCase;

    /**
     * The JSON key hasDocumentFragment fills a field named for snippets; the key, not the field
     * name, must match the server's JSON.
     */
    @SerializedName("hasDocumentFragment")
    public Boolean hasDocumentSnippet;

    @SerializedName("originDocumentId")
    public String originDocumentId;

    @SerializedName("reporterId")
    public String reporterId;

    @SerializedName("assigneeId")
    public String assigneeId;

    @SerializedName("groupId")
    public String groupId;

    @SerializedName("userId")
    public String userId;

    /**
     * Starts as null; getNotes and getFiles, not these fields, supply the empty-list default.
     */
    @SerializedName("notes")
    public List<CaseNoteModel> notes = null;

    @SerializedName("files")
    public List<FileModel> files = null;

    public String getAssigneeId() {
        return assigneeId;
    }

    /**
     * Returns null when closed is absent; otherwise the stored string is parsed by Joda's DateTime
     * constructor on every call.
     */
    public DateTime getClosed() {
        if (closed == null)
            return null;
        return new DateTime(closed);
    }

    /**
     * Has no null check, so a missing created value is passed to the DateTime constructor, which
     * Joda-Time reads as the current instant.
     */
    public DateTime getCreated() {
        return new DateTime(created);
    }

    public DateTime getDeadline() {
        if (deadline == null)
            return null;
        return new DateTime(deadline);
    }

    public String getDescription() {
        return description;
    }

    /**
     * A missing files list yields a new empty list each call, so adding to it does not change the
     * model; otherwise the model's own list is returned and changes to it are kept.
     */
    public List<FileModel> getFiles() {
        if (files == null)
            return new ArrayList<>();
        return files;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Same rule as getFiles: a fresh empty list when notes is null, else the stored list itself.
     */
    public List<CaseNoteModel> getNotes() {
        if (notes == null)
            return new ArrayList<>();
        return notes;
    }

    public Long getNumber() {
        return number;
    }

    /**
     * Defaults to false when the key was absent, avoiding a NullPointerException from unboxing
     * null.
     */
    public boolean getOrganizationCase() {
        if (organizationCase == null)
            return false;
        return organizationCase;
    }

    public String getOriginDocumentId() {
        return originDocumentId;
    }

    public String getPriority() {
        return priority;
    }

    public String getReporterId() {
        return reporterId;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public long getVersion() {
        return version;
    }

    public void setAssigneeId(String assigneeId) {
        this.assigneeId = assigneeId;
    }

    /**
     * Stores the text as given with no format check; getClosed parses it later.
     */
    public void setClosed(String closed) {
        this.closed = closed;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Reads a null flag as false.
     */
    public boolean getHasDocumentSnippet() {
        return hasDocumentSnippet != null && hasDocumentSnippet;
    }

    public void setHasDocumentSnippet(Boolean hasDocumentSnippet) {
        this.hasDocumentSnippet = hasDocumentSnippet;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(List<CaseNoteModel> notes) {
        this.notes = notes;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    public void setOrganizationCase(Boolean organizationCase) {
        this.organizationCase = organizationCase;
    }

    public void setOriginDocumentId(String originDocumentId) {
        this.originDocumentId = originDocumentId;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setReporterId(String reporterId) {
        this.reporterId = reporterId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(long version) {
        this.version = version;
    }

}
