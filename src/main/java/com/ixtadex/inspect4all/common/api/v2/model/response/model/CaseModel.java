package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import j7.b_2;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CaseModel {
    @b_2("id")
    public String id;

    /**
     * Primitive, so 0 when never set; number below is a Long and may be null.
     */
    @b_2("version")
    public long version;

    @b_2("name")
    public String name;

    @b_2("description")
    public String description;

    @b_2("status")
    public String status;

    @b_2("priority")
    public String priority;

    @b_2("deadline")
    public String deadline;

    @b_2("created")
    public String created;

    @b_2("closed")
    public String closed;

    @b_2("number")
    public Long number;

    @b_2("organizationCase")
    public Boolean organizationCase;

    /**
     * The annotation value is hasDocumentFragment while the field says Snippet; renaming one does
     * not rename the other.
     */
    @b_2("hasDocumentFragment")
    public Boolean hasDocumentSnippet;

    @b_2("originDocumentId")
    public String originDocumentId;

    @b_2("reporterId")
    public String reporterId;

    @b_2("assigneeId")
    public String assigneeId;

    @b_2("groupId")
    public String groupId;

    @b_2("userId")
    public String userId;

    /**
     * Left null when absent; the getters below replace null with a fresh empty list.
     */
    @b_2("notes")
    public List<CaseNoteModel> notes = null;

    @b_2("files")
    public List<FileModel> files = null;

    public String getAssigneeId() {
        return assigneeId;
    }

    /**
     * Null stays null; a non-null string that Joda cannot parse throws IllegalArgumentException.
     */
    public DateTime getClosed() {
        if (closed == null)
            return null;
        return new DateTime(closed);
    }

    /**
     * No null check: Joda treats a null instant as the current time, so a missing created date
     * reads as now.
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
     * When files is null, the empty list is new on each call, so additions to it are not kept;
     * otherwise the stored list itself is returned.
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

    public List<CaseNoteModel> getNotes() {
        if (notes == null)
            return new ArrayList<>();
        return notes;
    }

    public Long getNumber() {
        return number;
    }

    /**
     * Null maps to false.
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
     * Null maps to false.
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
