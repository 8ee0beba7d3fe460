/*
 * Describes the user from the login response: names, contact details, a picture reference, a forms
 * right, and the nested OrganizationModel with its own rights and branding. Gson fills every field
 * from its annotated key, and the getters return the values unchanged, with no defaults.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class UserModel {
    @SerializedName("id")
    private String id;
    @SerializedName("firstname")
    private String firstName;
    @SerializedName("lastname")
    private String lastName;
    /**
     * name comes from its own key, separate from firstname and lastname; nothing here joins the
     * two parts.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    /**
     * This nested BlobModel is returned whole by getPicture and is null when the key is missing.
     */
    @SerializedName("picture")
    private BlobModel picture;
    /**
     * This is a primitive, so an absent "rightsForms" key reads as false.
     */
    @SerializedName("rightsForms")
    private boolean rightForms;
    /**
     * The key "updated" is stored as userUpdated.
     */
    @SerializedName("updated")
    private String userUpdated;
    @SerializedName("organization")
    private OrganizationModel organization;
    /**
     * This key is snake_case, unlike the camelCase keys around it, so the annotation has to keep
     * the underscore.
     */
    @SerializedName("last_login")
    private String lastLogin;

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public OrganizationModel getOrganization() {
        return organization;
    }

    public BlobModel getPicture() {
        return picture;
    }

    public String getUserUpdated() {
        return userUpdated;
    }

    public boolean isRightForms() {
        return rightForms;
    }

    @Override
    public String toString() {
        return "UserModel{" +
                "id='" + id + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", picture=" + picture +
                ", rightForms=" + rightForms +
                ", userUpdated='" + userUpdated + '\'' +
                ", organization=" + organization +
                ", lastLogin='" + lastLogin + '\'' +
                '}';
    }
}
