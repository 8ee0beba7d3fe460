package com.ixtadex.inspect4all.editor.draft.location;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

public class LocationActivity extends ThemedActivity implements LocationFragment.LocationCallback {

    public final LocationFragment fragment = new LocationFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getString(R.string.view_map_title);
        setToolbarTitle(title);

        // On recreation the method stops here, so setUpContent and the extras are not applied
        // again; the restored fragment only gets this activity as its callback.
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.themed_container);
            if (restored instanceof LocationFragment) {
                ((LocationFragment) restored).locationCallback = this;
            }
            return;
        }

        setUpContent();
        Bundle extras = getIntent().getExtras();
        fragment.setArguments(extras);
        // The callback must be set before the fragment is used, because selectLocation() returns
        // the result through it.
        fragment.locationCallback = this;
        addFragment(fragment);
    }

}
