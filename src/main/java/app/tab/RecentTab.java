/*
 * Tab with type code 3 and no fields of its own, restored from a parcel through CREATOR. Every
 * instance has the key "RecentTab".
 */
package app.tab;

import android.os.Parcel;

import com.ixtadex.incontrol.klepierre.R;

public class RecentTab extends CaseTab {

    public static final Creator<RecentTab> CREATOR = new Creator<RecentTab>() {
        @Override
        public RecentTab createFromParcel(Parcel in) {
            return new RecentTab(in);
        }

        @Override
        public RecentTab[] newArray(int size) {
            return new RecentTab[size];
        }
    };

    @Override
    public String getKey() {
        // The key is the same for every instance, whatever its position.
        return RecentTab.class.getSimpleName();
    }

    @Override
    public int getTitleRes() {
        return R.string.view_main_case_overview_tab_recent;
    }

    public RecentTab(int position) {
        super(3, position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * There are no extra fields, so the base constructor reads everything that
     * CaseTab.writeToParcel wrote.
     */
    public RecentTab(Parcel in) {
        super(in);
    }
}
