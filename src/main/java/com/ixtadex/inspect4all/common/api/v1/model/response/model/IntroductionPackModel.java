/*
 * Holds an introduction pack's id and name from JSON, and can travel between Android components as
 * a Parcelable. writeToParcel stores the id and then the name, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IntroductionPackModel implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    /**
     * Substitutes an empty string when no name was sent, so callers can display it without a null
     * check; getId has no such default.
     */
    public String getName() {
        return name == null ? "" : name;
    }


    //Parcelable implementation below

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order matters: the Parcel constructor reads the id first, so swapping these two
        // writes would swap the fields on the receiving side.
        dest.writeString(id);
        dest.writeString(name);
    }

    public IntroductionPackModel() {}

    public IntroductionPackModel(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Parcelable.Creator<IntroductionPackModel> CREATOR = new Parcelable.Creator<IntroductionPackModel>() {

        @Override
        public IntroductionPackModel createFromParcel(Parcel source) {
            return new IntroductionPackModel(source);
        }

        @Override
        public IntroductionPackModel[] newArray(int size) {
            return new IntroductionPackModel[size];
        }
    };
}
