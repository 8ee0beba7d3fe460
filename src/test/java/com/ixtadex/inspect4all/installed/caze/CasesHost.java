package com.ixtadex.inspect4all.installed.caze;

import android.os.Bundle;

import app.drawer.DrawerBaseActivity;

import com.ixtadex.inspect4all.installed.feature.caze.view.CaseTabsFragment;

/**
 * A drawer screen showing the case tabs, as the main screen does from the drawer's cases item
 * (test host; the main screen is not built yet).
 */
public class CasesHost extends DrawerBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(com.ixtadex.incontrol.klepierre.R.style.AppTheme);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(new CaseTabsFragment(), "cases", false, true);
        }
    }
}
