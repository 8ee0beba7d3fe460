package tracking;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's analytics, sent to Firebase Analytics: screen actions as events named after their
 * category, logins and sign-ups as Firebase's own events. Handed out by AppServices.getTracker().
 */
public class AnalyticsTracker {
    /**
     * Login methods passed to track(Context, int).
     */
    public static final int LOGIN_TOKEN = 1;
    public static final int LOGIN_PASSWORD = 2;

    /**
     * Logs an event named after the category, with the action as its "action" parameter.
     */
    public void trackEvent(Context context, String category, String action) {
        Bundle params = new Bundle();
        params.putString("action", action);
        FirebaseAnalytics.getInstance(context).logEvent(category, params);
    }

    /**
     * Same as trackEvent, with a label and a value added to the parameters.
     */
    public void trackLabeledEvent(Context context, String category, String action, String label, String value) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        params.putString("value", value);
        FirebaseAnalytics.getInstance(context).logEvent(category, params);
    }

    /**
     * Logs a successful login; method is LOGIN_TOKEN or LOGIN_PASSWORD.
     */
    public void track(Context context, int method) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, method == LOGIN_TOKEN ? "token" : "password");
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.LOGIN, params);
    }

    /**
     * Logs a successful registration.
     */
    public void logSignUp(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SIGN_UP, null);
    }

    /**
     * Reports an exception the app caught and carried on from. Firebase Analytics takes no
     * exceptions, so it goes to the log.
     */
    public void report(Throwable throwable) {
        Log.e("AnalyticsTracker", throwable.getMessage(), throwable);
    }
}
