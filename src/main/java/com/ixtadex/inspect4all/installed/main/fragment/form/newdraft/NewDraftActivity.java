/*
 * Hosts a NewDraftFragment in the themed container, handing it the launch intent's extras and
 * itself as the listener.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.newdraft;

import android.os.Bundle;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

import app.drawer.NewDraftListener;

import services.AppServices;

public class NewDraftActivity extends ThemedActivity implements NewDraftListener {

    public static final int DEFAULT_STATE = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpDrawer();

        NewDraftFragment fragment = new NewDraftFragment();
        fragment.setArguments(getIntent().getExtras());
        // The fragment casts this listener back to NewDraftActivity to set the toolbar title from
        // the form name.
        fragment.activityListener = this;

        AppServices.replaceFragment(getSupportFragmentManager(),
 R.id.themed_container, fragment, null, null);
    }

}
