/*
 * Keeps JavaScript callback strings keyed by integer id and hands each one out once. It survives
 * parcelling by writing its SparseStringArray as a nested Parcelable.
 */
package app.webbridge;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.util.SparseStringArray;

public class CallbackRegistry implements Parcelable {

    public SparseStringArray callbacks;

    /**
     * Returns the stored string and removes it, so a second take for the same id logs a warning
     * and returns an empty string instead of null.
     */
    public String takeCallback(int id) {
        String callback = callbacks.get(id);
        if(callback == null) {
            Log.w("WebView", "Trying to get a non existing callback");
            return "";
        }
        callbacks.remove(id);
        return callback;
    }

    /**
     * Putting the same string under an id again is allowed; a different string under an occupied
     * id throws, so an id cannot be rebound until it is taken.
     */
    public void putCallback(String callback, int id) {
        String previous = callbacks.get(id);
        if(previous != null && !previous.equals(callback)) {
            throw new IllegalStateException("Trying to replace a callback with a different id");
        }
        callbacks.put(id, callback);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.callbacks, flags);
    }

    public CallbackRegistry() {
        callbacks = new SparseStringArray();
    }

    public CallbackRegistry(Parcel in) {
        this.callbacks = in.readParcelable(SparseStringArray.class.getClassLoader());
    }

    public static final Parcelable.Creator<CallbackRegistry> CREATOR = new Parcelable.Creator<CallbackRegistry>() {
        @Override
        public CallbackRegistry createFromParcel(Parcel source) {return new CallbackRegistry(source);}

        @Override
        public CallbackRegistry[] newArray(int size) {return new CallbackRegistry[size];}
    };
}
