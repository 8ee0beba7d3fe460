package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import json.JsonKey;

/**
 * User profile nested in LoginModel, with its organization nested inside.
 */
public class UserModel {
    @JsonKey("id")
    private String id;
    /**
     * The keys firstname and lastname are lower case. name is a separate key and is not built from
     * the two parts here.
     */
    @JsonKey("firstname")
    private String firstName;
    @JsonKey("lastname")
    private String lastName;
    @JsonKey("name")
    private String name;
    @JsonKey("email")
    private String email;
    @JsonKey("mobile")
    private String mobile;
    @JsonKey("picture")
    private BlobModel picture;
    /**
     * The key rightsForms maps to rightForms, a primitive that is false unless the response sends
     * it.
     */
    @JsonKey("rightsForms")
    private boolean rightForms;
    /**
     * updated maps to userUpdated, and further down last_login maps to lastLogin.
     */
    @JsonKey("updated")
    private String userUpdated;
    @JsonKey("organization")
    private OrganizationModel organization;
    @JsonKey("last_login")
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
