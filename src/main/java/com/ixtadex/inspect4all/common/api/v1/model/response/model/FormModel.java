/*
 * Describes one form as listed by the server, read by Gson from the annotated keys; both
 * FormsModel and DraftsModel carry lists of it. activeFormVersion holds only a version id as a
 * string, not an ActiveFormVersionModel object.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class FormModel {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("updated")
    private String updated;
    @SerializedName("outputPictureId")
    private String outputPictureId;
    /**
     * The four flags and icon are primitives, so a missing key gives false or 0 rather than null.
     * Callers therefore cannot tell an absent value from an explicit false or zero. Note that the
     * key "readonly" maps to the field readOnly.
     */
    @SerializedName("demo")
    private boolean demo;
    @SerializedName("readonly")
    private boolean readOnly;
    @SerializedName("activeFormVersion")
    private String activeFormVersion;
    @SerializedName("icon")
    private int icon;
    @SerializedName("titlePage")
    private boolean titlePage;
    @SerializedName("hidden")
    private boolean hidden;

    public String getActiveFormVersion() {
        return activeFormVersion;
    }

    public int getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOutputPictureId() {
        return outputPictureId;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean isDemo() {
        return demo;
    }
    public boolean isReadOnly() {
        return readOnly;
    }
    public boolean isTitlePage() {
        return titlePage;
    }
    public boolean isHidden() {
        return hidden;
    }
}
