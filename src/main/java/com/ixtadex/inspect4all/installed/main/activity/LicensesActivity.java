/*
 * Shows the open-source licenses screen. After the themed base setup and the drawer are in place,
 * it sets the toolbar title and puts a LicensesFragment into the themed container.
 */
package com.ixtadex.inspect4all.installed.main.activity;

import android.os.Bundle;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.installed.main.fragment.LicensesFragment;

public class LicensesActivity extends ThemedActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpDrawer();
        setToolbarTitle(R.string.generic_label_licenses);

        // Uses getFragmentManager rather than the support manager because LicensesFragment extends
        // the platform android.app.Fragment. replace swaps out whatever the container already
        // holds, so recreation does not stack a second copy.
        getFragmentManager().beginTransaction()
                .replace(R.id.themed_container, new LicensesFragment()).commit();
    }
}
