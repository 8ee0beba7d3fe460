package services;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.joda.time.DateTime;

import tracking.AnalyticsTracker;

/**
 * What the app hands out to every screen: the analytics tracker (set up by the Application),
 * fragment placement and month boundaries.
 */
public final class AppServices {
    public static AnalyticsTracker tracker;

    public static AnalyticsTracker getTracker() {
        return tracker;
    }

    /**
     * Puts fragment into the container under tag; with addToBackStack the transaction is
     * added to the back stack under backStackName.
     */
    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag, String backStackName, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(backStackName);
        }
        transaction.commit();
    }

    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag, String backStackName) {
        replaceFragment(fragmentManager, containerId, fragment, tag, backStackName, false);
    }

    /**
     * The first instant of date's month, in date's time zone.
     */
    public static DateTime startOfMonth(DateTime date) {
        return date.dayOfMonth().withMinimumValue().withTimeAtStartOfDay();
    }

    /**
     * The last millisecond of date's month, in date's time zone.
     */
    public static DateTime endOfMonth(DateTime date) {
        return startOfMonth(date).plusMonths(1).minusMillis(1);
    }
}
