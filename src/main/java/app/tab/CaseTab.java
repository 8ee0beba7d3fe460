/*
 * Parcelable base for case overview tabs that holds a type code and a position. Subclasses supply
 * a key and a title resource, and append their own fields after the two ints written here.
 */
package app.tab;

import android.os.Parcel;
import android.os.Parcelable;

import app.model2.JsCallType;

public abstract class CaseTab implements Parcelable {

    public abstract String getKey();

    public abstract int getTitleRes();

    public final int type;

    public final int position;

    public CaseTab(int type, int position) {
        this.type = type;
        this.position = position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the type's index and then the position; the Parcel constructor reads them in the
        // same order, so both must change together.
        dest.writeInt(JsCallType.ordinal(type));
        dest.writeInt(position);
    }

    public CaseTab(Parcel in) {
        type = JsCallType.caseTabTypeValues()[in.readInt()];
        position = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
