/*
 * Describes one template offered for creating a form, filled by Gson. Its picture and example
 * arrive as nested objects, but the getters hand out only their ids.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class FormTemplate {
    @SerializedName("id")
    private String id;
    /**
     * The key "formId" is stored as formUuid, so getFormUuid returns the server's formId.
     */
    @SerializedName("formId")
    private String formUuid;
    @SerializedName("name")
    private String name;
    @SerializedName("picture")
    private BlobModel picture;
    @SerializedName("icon")
    private int iconId;
    @SerializedName("text")
    private String text;
    @SerializedName("example")
    private BlobModel example;

    /**
     * Returns null instead of throwing when the "example" object is absent; getPicture follows the
     * same rule.
     */
    public String getExample() {
        return example == null ? null : example.getBlobId();
    }

    public String getFormUuid() {
        return formUuid;
    }

    public int getIconId() {
        return iconId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture == null ? null : picture.getBlobId();
    }

    public String getText() {
        return text;
    }
}
