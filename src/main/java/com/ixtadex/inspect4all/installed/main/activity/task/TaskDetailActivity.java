/*
 * Opens the task detail screen. It places a TaskDetailFragment built from the launching intent's
 * extras into the themed layout, below the drawer.
 */
package com.ixtadex.inspect4all.installed.main.activity.task;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.installed.main.fragment.task.TaskDetailFragment;

public class TaskDetailActivity extends ThemedActivity {

    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpDrawer();

        // Built on every onCreate, because no savedInstanceState check is made.
        Fragment fragment = new TaskDetailFragment();
        // The extras are forwarded unchanged, so TaskDetailFragment reads the keys the caller put
        // in the intent.
        fragment.setArguments(getIntent().getExtras());

        showFragment(fragment, null, false, false);
    }
}
