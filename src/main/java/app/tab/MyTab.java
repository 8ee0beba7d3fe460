/*
 * Tab with type code 1 and no fields of its own, so it writes only the base fields to the parcel.
 * Its key is the bare class name, so all MyTab instances share one key.
 */
package app.tab;

import android.os.Parcel;

import com.ixtadex.incontrol.klepierre.R;

public class MyTab extends CaseTab {

    public static final Creator<MyTab> CREATOR = new Creator<MyTab>() {
        @Override
        public MyTab createFromParcel(Parcel in) {
            return new MyTab(in);
        }

        @Override
        public MyTab[] newArray(int size) {
            return new MyTab[size];
        }
    };

    @Override
    public String getKey() {
        return MyTab.class.getSimpleName();
    }

    @Override
    public int getTitleRes() {
        return R.string.view_main_case_overview_tab_my;
    }

    public MyTab(int position) {
        super(1, position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads only the base fields, matching the inherited writeToParcel.
     */
    public MyTab(Parcel in) {
        super(in);
    }
}
