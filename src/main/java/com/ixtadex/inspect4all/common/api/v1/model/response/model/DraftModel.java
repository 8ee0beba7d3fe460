/*
 * Represents one saved draft from the server. Gson fills the fields from the annotated keys, nests
 * the output picture as a BlobModel and keeps the draft's content as a raw string in jsonString.
 * The draft points to its form version through formVersionId and to a task through taskId.
 * DraftsModel passes lists of these drafts to a mapper.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class DraftModel {
    @SerializedName("id")
    private String id;
    @SerializedName("created")
    private String created;
    @SerializedName("updated")
    private String updated;
    @SerializedName("name")
    private String name;
    /**
     * This is a primitive boolean, so a missing key reads as false. useCustomName exposes it under
     * a different verb than the other getters use.
     */
    @SerializedName("customName")
    private boolean customName;
    @SerializedName("outputPicture")
    private BlobModel outputPicture;
    @SerializedName("formVersionId")
    private String formVersionId;
    /**
     * Gson stores this value as text and does not parse its contents.
     */
    @SerializedName("jsonString")
    private String jsonString;
    @SerializedName("shared")
    private String shared;
    @SerializedName("taskId")
    private String taskId;

    public String getCreated() {
        return created;
    }

    public String getFormVersionId() {
        return formVersionId;
    }

    public String getId() {
        return id;
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getName() {
        return name;
    }

    public BlobModel getOutputPicture() {
        return outputPicture;
    }

    public String getShared() {
        return shared;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean useCustomName() {
        return customName;
    }

    /**
     * Prints the nested picture through BlobModel.toString, or the word null when it is absent.
     */
    @Override
    public String toString() {
        return "DraftModel{" +
                "id='" + id + '\'' +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                ", name='" + name + '\'' +
                ", outputPicture=" + outputPicture +
                ", formVersionId='" + formVersionId + '\'' +
                ", jsonString='" + jsonString + '\'' +
                '}';
    }
}
