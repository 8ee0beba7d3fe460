/*
 * Tracks when the app may next ask for a rating, keeping a postponement date in the default
 * SharedPreferences. The constructor records a first-visit time on the first run and loads any
 * saved postponement. postponeRating logs the action to analytics, then moves the date forward by
 * a number of days chosen per action. getInstance keeps one shared instance, built from the first
 * context passed in.
 */
package app.json;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.model2.JsCallType;

import com.ixtadex.inspect4all.Incontrol;

import java.util.Objects;

import services.AppServices;
import tracking.AnalyticsTracker;

import org.joda.time.DateTime;

public class RatingManager {

    public static RatingManager instance;

    public SharedPreferences preferences;
    public AnalyticsTracker feedbackSink;

    /**
     * Null until a postponement is saved or a stored one parses. A stored value that does not
     * parse leaves it null.
     */
    public DateTime postponedUntil;

    public RatingManager(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.feedbackSink = AppServices.getTracker();

        // Get the date of the first visit. If unknown, assume it's today
        if (!preferences.contains("ratingFirstVisitDatetime")) {
            // apply writes to disk asynchronously, but the in-memory preferences hold the new
            // value at once, so the read below sees it.
            preferences.edit()
                    .putString("ratingFirstVisitDatetime", DateTime.now().toString())
                    .apply();
        }
        String firstVisitDatetimeValue = preferences.getString("ratingFirstVisitDatetime", DateTime.now().toString());

        // Parse the date
        DateTime firstVisitDateTime = null;
        if (firstVisitDatetimeValue != null) {
            try {
                firstVisitDateTime = DateTime.parse(firstVisitDatetimeValue);
            } catch (Exception e) {
            }
        }
        // Throws NullPointerException when the stored first-visit text does not parse, because the
        // catch above leaves the value null.
        Objects.requireNonNull(firstVisitDateTime);

        // Get the date to postpone to, if any
        String postponedUntilDatetimeValue = preferences.getString("ratingPostponedDatetime", null);
        if (postponedUntilDatetimeValue != null) {
            try {
                postponedUntil = DateTime.parse(postponedUntilDatetimeValue);
            } catch (Exception e) {
            }
        }

        // Get whether rating has been completed
        boolean ratingCompleted = preferences.getBoolean("ratingCompleted", false);
    }

    public static RatingManager getInstance(Context context) {
        // Once an instance exists, later contexts are ignored.
        if (instance == null) {
            instance = new RatingManager(context);
        }
        return instance;
    }

    public void postponeRating(int jsCallType, RatingAction action) {
        // log to analytics
        this.feedbackSink.trackEvent(
                Incontrol.instance.getApplicationContext(),
                JsCallType.nameOf(jsCallType),
                action.toString()
        );

        // Days by action: FEEDBACK_GIVEN 90, FEEDBACK_NOT_INTERESTED 180, RATING_MAYBE_LATER 14,
        // CRASH 30, each dismiss kind 120. For example, RATING_MAYBE_LATER chosen on day 0
        // postpones to day 14.
        int daysToDefer;
        switch (action) {
            case FEEDBACK_GIVEN:
                daysToDefer = 90;
                break;
            case FEEDBACK_NOT_INTERESTED:
                daysToDefer = 180;
                break;
            case FEEDBACK_DISMISS:
                daysToDefer = 120;
                break;
            case RATING_MAYBE_LATER:
                daysToDefer = 14;
                break;
            case RATING_DISMISS:
                daysToDefer = 120;
                break;
            case CRASH:
                daysToDefer = 30;
                break;
            case DISMISSED:
                daysToDefer = 120;
                break;
            default:
                // Reached only if a constant is added to RatingAction without a matching case
                // here.
                throw new IllegalStateException("Unexpected value: " + action);
        }

        // Counted from now, so each call replaces the earlier date even when that date was later.
        postponedUntil = DateTime.now().plusDays(daysToDefer);
        preferences.edit()
                .putString("ratingPostponedDatetime", postponedUntil.toString())
                .apply();
    }

    public enum RatingAction {
        DISMISSED,
        FEEDBACK_DISMISS,
        FEEDBACK_GIVEN,
        FEEDBACK_NOT_INTERESTED,
        RATING_DISMISS,
        RATING_MAYBE_LATER,
        CRASH
    }
}
