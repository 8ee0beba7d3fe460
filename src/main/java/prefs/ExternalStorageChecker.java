package prefs;

import android.content.SharedPreferences;

/**
 * Reads the app's settings.
 */
public final class ExternalStorageChecker {

    private ExternalStorageChecker() {
    }

    /**
     * An int setting; the preference screens store numbers as text, which is parsed. A missing or
     * unreadable value gives the default.
     */
    public static int getIntPreference(SharedPreferences preferences, String key, int defaultValue) {
        Object value = preferences.getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
