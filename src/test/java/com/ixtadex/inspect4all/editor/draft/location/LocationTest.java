/*
 * Covers location for a form field in two parts: one fix reaching a LocationRequester, and
 * LocationActivity's map picker. The first test grants location permissions, sets a listener that
 * collects fixes, starts the requester, then feeds a location through the shadow LocationManager
 * and expects exactly one fix. The other two build LocationActivity from latitude and longitude
 * extras and check the fragment's position, its map child fragment and, after recreate(), that the
 * fragment shown points its callback at the new activity.
 */
package com.ixtadex.inspect4all.editor.draft.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.SupportMapFragment;
import com.ixtadex.inspect4all.editor.draft.helper.location.LocationServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.location.LocationRequester;
import app.theme.ThemeManager;

/**
 * C11: one location fix for a field, from the device's location (SmartLocation falls back to the
 * platform LocationManager without Play services); C12: the map picker opens at the field's
 * position.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /**
     * Application context; the same instance backs the location service and the intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oneFixReachesTheField() throws Exception {
        // Both location permissions are granted before start(), so the requester runs with access
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The cast holds the test to the LocationRequester case of what the provider returns.
        LocationRequester requester = (LocationRequester) LocationServiceProvider.getLocationService(context);
        List<Location> fixes = new ArrayList<>();
        // Each fix the listener gets is appended, so the count below shows how many reached the
        // field.
        requester.listener = fixes::add;
        requester.start();
        // Idling runs whatever start() posted to the main looper before the fix is simulated.
        shadowOf(Looper.getMainLooper()).idle();

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.3745);
        here.setLongitude(4.8980);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands the fix to the listeners registered with the platform
        // LocationManager; the idle after it delivers the callbacks.
        shadowOf(manager).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one fix: the simulated one reaches the field once.
        assertEquals(1, fixes.size());
        assertEquals(52.3745, fixes.get(0).getLatitude(), 1e-9);
    }

    @Test
    public void theMapOpensAtTheFieldsPosition() {
        ThemeManager.INSTANCE.initColors(context);
        // as LocationPickAction opens it
        Intent intent = new Intent(context, LocationActivity.class).putExtra("latitude", 51.9244).putExtra("longitude", 4.4777);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        // The fragment's position is taken from the intent's latitude and longitude extras,
        // compared within 1e-9.
        assertEquals(51.9244, activity.fragment.position.latitude, 1e-9);
        assertEquals(4.4777, activity.fragment.position.longitude, 1e-9);
        // The map is a child fragment of LocationFragment, found under R.id.map_main.
        assertNotNull(activity.fragment.getChildFragmentManager().findFragmentById(com.ixtadex.incontrol.klepierre.R.id.map_main));
    }

    @Test
    public void theMapRecreatedAfterARotationStillAnswersItsCaller() {
        ThemeManager.INSTANCE.initColors(context);
        Intent intent = new Intent(context, LocationActivity.class).putExtra("latitude", 51.9244).putExtra("longitude", 4.4777);
        ActivityController<LocationActivity> controller = Robolectric.buildActivity(LocationActivity.class, intent).setup();
        // recreate() destroys the activity and builds a new one; the fragment manager restores the
        // fragment, and the test checks that its callback is the new instance and not the
        // destroyed one.
        controller.recreate();
        LocationActivity activity = controller.get();
        // The restored fragment is looked up by its container id, R.id.themed_container.
        LocationFragment shown = (LocationFragment) activity.getSupportFragmentManager().findFragmentById(com.ixtadex.incontrol.klepierre.R.id.themed_container);
        // selectLocation() hands the picked position back through it
        assertSame(activity, shown.locationCallback);
    }
}
