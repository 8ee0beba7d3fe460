/*
 * Wraps a SparseArray of strings so that it can be written to a Parcel and rebuilt from one; get,
 * put and remove pass straight through to the array.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * Strings keyed by int that survive a Parcel, e.g. the page's callback ids by request code.
 */
public class SparseStringArray implements Parcelable {

    public final SparseArray<String> values = new SparseArray<>();

    public SparseStringArray() {
    }

    /**
     * Reads the layout that writeToParcel writes: a count, then that many key and string pairs. A
     * repeated key keeps its last value.
     */
    public SparseStringArray(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            values.put(in.readInt(), in.readString());
        }
    }

    public String get(int key) {
        return values.get(key);
    }

    public void put(int key, String value) {
        values.put(key, value);
    }

    public void remove(int key) {
        values.remove(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Pairs go out in the array's index order, so the reading constructor's puts rebuild the
        // same mapping.
        dest.writeInt(values.size());
        for (int i = 0; i < values.size(); i++) {
            dest.writeInt(values.keyAt(i));
            dest.writeString(values.valueAt(i));
        }
    }

    /**
     * Used by the platform to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<SparseStringArray> CREATOR = new Parcelable.Creator<SparseStringArray>() {
        @Override
        public SparseStringArray createFromParcel(Parcel source) {
            return new SparseStringArray(source);
        }

        @Override
        public SparseStringArray[] newArray(int size) {
            return new SparseStringArray[size];
        }
    };
}
