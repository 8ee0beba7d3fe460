package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the user's settings the editor and the sync act on.
 */
public final class ExternalStorageChecker {

    private ExternalStorageChecker() {
    }

    /**
     * An int setting; list settings store their value as text, e.g. "120", which is read as a
     * number. A missing or unreadable value gives the default.
     */
    public static int readPreferenceInt(SharedPreferences preferences, String key, int defaultValue) {
        try {
            return preferences.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            try {
                return Integer.parseInt(preferences.getString(key, String.valueOf(defaultValue)).trim());
            } catch (NumberFormatException | ClassCastException notANumber) {
                return defaultValue;
            }
        }
    }

    /**
     * Whether photos taken for a form are also put in the device's gallery (off unless chosen).
     */
    public static boolean isGalleryEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_save_to_gallery", false);
    }
}
