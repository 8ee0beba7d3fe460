/*
 * Tab for a single group, with type code 2, carrying a group id and a display name. Unlike the
 * other tabs, its key includes the id, so each group gets a distinct key.
 */
package app.tab;

import android.os.Parcel;

import com.ixtadex.incontrol.klepierre.R;

public class GroupTab extends CaseTab {

    public static final Creator<GroupTab> CREATOR = new Creator<GroupTab>() {
        @Override
        public GroupTab createFromParcel(Parcel in) {
            return new GroupTab(in);
        }

        @Override
        public GroupTab[] newArray(int size) {
            return new GroupTab[size];
        }
    };

    public GroupTab(String groupId, String groupName, int position) {
        // Type code 2 is the value that CaseTab writes to the parcel.
        super(2, position);
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public String getKey() {
        // Example: group id "42" gives the key "GroupTab_42", and a null id gives "GroupTab_null".
        return GroupTab.class.getSimpleName() + "_" + groupId;
    }

    @Override
    public int getTitleRes() {
        return R.string.view_main_case_overview_tab_group;
    }

    public final String groupId;
    public final String groupName;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, then the id and the name; GroupTab(Parcel) reads them in this same
        // order.
        super.writeToParcel(dest, flags);
        dest.writeString(groupId);
        dest.writeString(groupName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GroupTab(Parcel in) {
        super(in);
        groupId = in.readString();
        groupName = in.readString();
    }
}
