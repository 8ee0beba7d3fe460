package com.ixtadex.inspect4all;

import android.app.Application;

import app.json.AccountUtils;
import app.theme.OrgChangeObserver;
import app.theme.ThemeManager;
import contract.OrganizationContract;
import services.AppServices;
import tracking.AnalyticsTracker;

/**
 * The application: reachable from anywhere as instance. Its start-up loads the theme colours
 * (the organisation's stored ones, else the defaults), makes the storage directories, sets up
 * the analytics tracker AppServices hands out and keeps ThemeManager.org up to date.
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
        // ThemeManager.org, read now and again whenever the organization row changes
        ThemeManager.INSTANCE.observer = new OrgChangeObserver(ThemeManager.INSTANCE, ThemeManager.INSTANCE.handler, this);
        getContentResolver().registerContentObserver(OrganizationContract.CONTENT_URI, true, ThemeManager.INSTANCE.observer);
        ThemeManager.INSTANCE.observer.onChange(false);
    }
}
