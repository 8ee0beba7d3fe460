/*
 * Hosts the task editor screen: it reuses the editor fragment already registered under its tag, or
 * creates one with the launching intent's extras as arguments, keeps it retained across recreation
 * and shows it.
 */
package com.ixtadex.inspect4all.installed.task;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

public class TaskEditorActivity extends ThemedActivity {

    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpDrawer();
        // Looking up the tag first keeps a recreated activity from adding a second editor beside
        // the retained one.
        Fragment editor_fragment = (TaskEditorFragment) getSupportFragmentManager().findFragmentByTag("editor_fragment");
        if (editor_fragment == null) {
            editor_fragment = new TaskEditorFragment();
            editor_fragment.setArguments(getIntent().getExtras());
        }
        editor_fragment.setRetainInstance(true);
        showFragment(editor_fragment, "editor_fragment", false, false);
    }
}
