package com.ixtadex.inspect4all.installed.launcher;

import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import app.endpoint.EndpointSyncActivity;

/**
 * The app's launcher entry: once the endpoint sync succeeds it opens the launcher and closes.
 */
public class SplashActivity extends EndpointSyncActivity {
    @Override
    public void showSyncSuccess() {
        startActivity(LauncherActivity.createIntent(this));
        finish();
    }
}
