package com.ixtadex.inspect4all;

import android.app.Application;

import app.json.AccountUtils;
import app.theme.ThemeManager;
import services.AppServices;
import tracking.AnalyticsTracker;

/**
 * The application: reachable from anywhere as instance. Its start-up loads the theme colours
 * (the organisation's stored ones, else the defaults), makes the storage directories and sets up
 * the analytics tracker AppServices hands out.
 */
public class Incontrol extends Application {
    public static Incontrol instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ThemeManager.INSTANCE.restoreColors(this);
        AccountUtils.createStorageDirs(this);
        AppServices.tracker = new AnalyticsTracker();
    }
}
