/*
 * Drives a rating prompt as a small state machine held in state, which starts HIDDEN. Subclasses
 * give the source id that tags every postponement and the analytics event. dismiss, onNegative and
 * onPositive move between the states and record through RatingManager why the prompt was put off.
 * sendFeedback and rateApp hide the prompt and then open a mail view or the store page in the
 * given activity.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ixtadex.inspect4all.Incontrol;

import app.model2.JsCallType;

import app.json.RatingManager;

import tracking.AnalyticsTracker;

public abstract class RatingViewModel extends AndroidViewModel {

    public enum RatingState {
        HIDDEN,
        INITIAL,
        NEGATIVE,
        POSITIVE,
        RATED,
        FEEDBACK
    }

    /**
     * Read with getValue but written with postValue, so a second call made before the posted value
     * reaches the main thread still sees the old state.
     */
    public final MutableLiveData<RatingState> state = new MutableLiveData<>();
    public RatingManager rating = RatingManager.getInstance(getApplication());

    public abstract int getSourceId();

    public RatingViewModel(Application application) {
        super(application);
        // setValue here needs the main thread; a UI bound to state shows nothing while it stays
        // HIDDEN.
        state.setValue(RatingState.HIDDEN);
    }

    public void dismiss() {
        // Each visible state maps to its own postponement reason; FEEDBACK, RATED and HIDDEN
        // record nothing but are still hidden.
        if (state.getValue() == RatingState.INITIAL) {
            rating.postponeRating(getSourceId(), RatingManager.RatingAction.DISMISSED);
        } else if (state.getValue() == RatingState.POSITIVE) {
            rating.postponeRating(getSourceId(), RatingManager.RatingAction.RATING_DISMISS);
        } else if (state.getValue() == RatingState.NEGATIVE) {
            rating.postponeRating(getSourceId(), RatingManager.RatingAction.FEEDBACK_DISMISS);
        }
        state.postValue(RatingState.HIDDEN);
    }

    public void onNegative() {
        // From INITIAL this leads to NEGATIVE; a second negative answer records not interested, a
        // negative answer while POSITIVE records maybe later, and any other state just hides.
        RatingState newState = RatingState.NEGATIVE;
        if (state.getValue() == RatingState.INITIAL) {

        } else if (state.getValue() == newState) {
            rating.postponeRating(getSourceId(), RatingManager.RatingAction.FEEDBACK_NOT_INTERESTED);
            newState = RatingState.HIDDEN;
        } else if (state.getValue() == RatingState.POSITIVE) {
            rating.postponeRating(getSourceId(), RatingManager.RatingAction.RATING_MAYBE_LATER);
            newState = RatingState.HIDDEN;
        } else {
            newState = RatingState.HIDDEN;
        }
        state.postValue(newState);
    }

    public void onPositive() {
        // No postponement is recorded here: INITIAL goes to POSITIVE, NEGATIVE to FEEDBACK,
        // POSITIVE to RATED, and any other state hides.
        RatingState newState = RatingState.POSITIVE;
        if (state.getValue() == RatingState.INITIAL) {

        } else if (state.getValue() == RatingState.NEGATIVE) {
            newState = RatingState.FEEDBACK;
        } else if (state.getValue() == RatingState.POSITIVE) {
            newState = RatingState.RATED;
        } else {
            newState = RatingState.HIDDEN;
        }
        state.postValue(newState);
    }

    public void sendFeedback(Activity activity) {
        state.postValue(RatingState.HIDDEN);
        rating.postponeRating(getSourceId(), RatingManager.RatingAction.FEEDBACK_GIVEN);
        if (activity != null) {
            ApplicationInfo applicationInfo = activity.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // labelRes is 0 when the label was given as plain text, so nonLocalizedLabel is used
            // then; a label resource resolving to "Notes" gives the subject "Notes feedback".
            String appName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : activity.getString(stringId);
            String uriText = "mailto:" + "" +
                    "?subject=" + appName + " feedback";
            Uri uri = Uri.parse(uriText);
            try {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(uri);
                activity.startActivity(sendIntent);
            } catch (Exception e) {
                Log.e("tag", "Failed to open mail for feedback");
            }
        }
    }

    public void rateApp(Activity activity) {
        state.postValue(RatingState.HIDDEN);
        RatingManager rating = this.rating;
        int sourceId = getSourceId();
        AnalyticsTracker tracker = rating.feedbackSink;
        Context applicationContext = Incontrol.instance.getApplicationContext();
        String sourceName = JsCallType.nameOf(sourceId);
        tracker.trackEvent(applicationContext, sourceName, null);
        // Removing the postponement time and setting ratingCompleted in preferences, then clearing
        // the in-memory postponedUntil, keeps the stored and cached state in step.
        rating.preferences.edit().remove("ratingPostponedDatetime").putBoolean("ratingCompleted", true).apply();
        rating.postponedUntil = null;
        if (activity != null) {
            final String appPackageName = activity.getPackageName();
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            // NO_HISTORY keeps the store screen out of the activity history once the user leaves
            // it.
            int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
            try {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                marketIntent.addFlags(flags);
                activity.startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                activity.startActivity(intent);
            }
        }
    }
}
