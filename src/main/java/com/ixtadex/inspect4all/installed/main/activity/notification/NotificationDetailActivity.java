/*
 * Opens the notification detail screen. It places a NotificationDetailFragment built from the
 * launching intent's extras into the themed layout, below the drawer.
 */
package com.ixtadex.inspect4all.installed.main.activity.notification;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.installed.main.fragment.notification.NotificationDetailFragment;

public class NotificationDetailActivity extends ThemedActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpDrawer();

        // There is no savedInstanceState check here, so a fresh fragment is built on every
        // onCreate.
        final Fragment fragment = new NotificationDetailFragment();
        fragment.setArguments(getIntent().getExtras());

        // The tag is null, so other code cannot look this fragment up by tag.
        showFragment(fragment, null, false, false);
    }
}
