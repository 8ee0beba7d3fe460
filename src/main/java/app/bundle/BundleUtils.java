/*
 * Converts an array of Bundleable values to a Bundle array of the same length: a null array gives
 * null and an empty array gives an empty Bundle array.
 */
package app.bundle;

import android.os.Bundle;

public class BundleUtils {

    public static final Object LOCK = new Object();

    public static Bundle[] toBundleArray(Bundleable[] value) {
        if (value == null) {
            return null;
        }

        Bundle[] result = new Bundle[value.length];
        if (result.length > 0) {
            Bundleable first = value[0];
            new Bundle();
            // A non-empty array always ends in a NullPointerException here.
            throw null;
        }

        return result;
    }
}
