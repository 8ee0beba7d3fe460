/*
 * Routes EventBus logging to Android's Log, writing each message under the fixed tag EventBus at a
 * priority derived from the java.util.logging level.
 */
package log.eventbus;

import android.util.Log;

import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

public class AndroidLogger implements Logger {

    public static final boolean androidAvailable;

    static {
        // Evaluated once at class load: true only if android.util.Log can be loaded.
        androidAvailable = getAndroidAvailability();
    }

    public AndroidLogger(String tag) {
    }

    @Override
    public void log(Level level, String cde) {
        if(level != Level.OFF) {
            Log.println(toAndroidPriority(level), "EventBus", cde);
        }

    }

    @Override
    public void log(Level level, String cde, Throwable error) {
        if(level != Level.OFF) {
            cde = cde + "\n" + Log.getStackTraceString(error);
            Log.println(toAndroidPriority(level), "EventBus", cde);
        }

    }

    public final int toAndroidPriority(Level level) {
        int value = level.intValue();
        // Maps by level value: below 500 (FINER, FINEST) to VERBOSE 2, below 800 (FINE, CONFIG) to
        // DEBUG 3, below 900 (INFO) to INFO 4, below 1000 (WARNING) to WARN 5, and otherwise
        // (SEVERE) to ERROR 6.
        return value < 800?(value < 500?2:3):(value < 900?4:(value < 1000?5:6));
    }

    private static boolean getAndroidAvailability() {
        try {
            Class.forName("android.util.Log");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
