package location;

import android.location.Address;
import android.location.Location;

import java.util.List;

import io.nlopez.smartlocation.OnReverseGeocodingListener;
import io.nlopez.smartlocation.SmartLocation;

/**
 * Reverse geocoding with the platform Geocoder, through SmartLocation's geocoding control.
 */
public class AndroidGeocoder implements LocationSource, OnReverseGeocodingListener {
    public final SmartLocation.GeocodingControl control;

    public Location pendingLocation;
    public LocationCallback pendingCallback;

    public AndroidGeocoder(SmartLocation.GeocodingControl control) {
        this.control = control;
    }

    @Override
    public void requestLocation(Location location, LocationCallback callback) {
        pendingLocation = location;
        pendingCallback = callback;
        control.reverse(location, this);
    }

    @Override
    public void onAddressResolved(Location location, List<Address> results) {
        LocationCallback callback = pendingCallback;
        pendingLocation = null;
        pendingCallback = null;
        if (callback == null) {
            return;
        }
        if (results == null || results.isEmpty()) {
            callback.onFailure();
        } else {
            callback.onAddressFound(results.get(0));
        }
    }

    @Override
    public void resume() {
        if (pendingLocation != null && pendingCallback != null) {
            control.reverse(pendingLocation, this);
        }
    }

    @Override
    public void cancel() {
        control.stop();
    }
}
