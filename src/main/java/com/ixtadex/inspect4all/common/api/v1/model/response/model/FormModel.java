package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import json.JsonKey;

/**
 * Form entry. icon is an int id and activeFormVersion is a plain string id, not a nested model.
 */
public class FormModel {
    @JsonKey("id")
    private String id;
    @JsonKey("name")
    private String name;
    @JsonKey("updated")
    private String updated;
    @JsonKey("outputPictureId")
    private String outputPictureId;
    /**
     * The boolean flags are primitives, so each one is false unless the response sets it.
     */
    @JsonKey("demo")
    private boolean demo;
    /**
     * The key readonly maps to readOnly.
     */
    @JsonKey("readonly")
    private boolean readOnly;
    @JsonKey("activeFormVersion")
    private String activeFormVersion;
    @JsonKey("icon")
    private int icon;
    @JsonKey("titlePage")
    private boolean titlePage;
    @JsonKey("hidden")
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
