/*
 * Adds to the rating prompt, under source id 2, a what's-new flag and a way to store the version
 * of the current what's-new info as seen in the default shared preferences.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;


import whatsnew.WhatsNewChecker;
import whatsnew.WhatsNewInfo;

public class WhatsNewViewModel extends RatingViewModel {

    public final MutableLiveData<Boolean> showWhatsNew = new MutableLiveData<>();
    /** The rating banner of the forms list shows while the rating prompt is not hidden. */
    public final LiveData<Boolean> shouldShowRatingBanner = Transformations.map(state, value -> value != RatingState.HIDDEN);
    public WhatsNewChecker whatsNew = new WhatsNewChecker();
    public WhatsNewInfo whatsNewInfo;

    public WhatsNewViewModel(Application application) {
        super(application);
    }

    @Override
    public int getSourceId() {
        return 2;
    }

    public void saveSeenVersion(Activity activity) {
        WhatsNewInfo currentInfo = whatsNew.current;
        // A missing current info counts as version 0, and version 0 is never saved, so any earlier
        // stored version stays.
        int version = currentInfo == null ? 0 : currentInfo.getVersion();
        if (version != 0 && activity != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

            SharedPreferences.Editor edit = prefs.edit();
            currentInfo = whatsNew.current;
            version = currentInfo == null ? 0 : currentInfo.getVersion();
            // Saved under preference_whats_new_version in the default preferences of the
            // activity's context.
            edit.putInt("preference_whats_new_version", version);
            edit.apply();
        }
    }

}
