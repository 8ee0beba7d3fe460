/*
 * Groups templates under a named category with an icon number. Gson fills the list of FormTemplate
 * objects, and getTemplatesAsEntities turns that list into Template objects.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import model.Template;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.mapping.ItemMapper;

import java.util.stream.Collectors;

public class FormTemplateCategory {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private int iconId;
    @SerializedName("templates")
    private List<FormTemplate> templates;

    public int getIconId() {
        return iconId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<FormTemplate> getTemplates() {
        return templates;
    }

    /**
     * Maps each element through ItemMapper.TEMPLATE_FROM_MODEL into a new list, keeping the
     * original order. A response without "templates" leaves the field null, and this call then
     * throws NullPointerException.
     */
    public List<Template> getTemplatesAsEntities() {
        return (List<Template>) templates.stream().map(ItemMapper.TEMPLATE_FROM_MODEL).collect(Collectors.toList());
    }
}
