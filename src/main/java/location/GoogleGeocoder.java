package location;

import android.location.Address;
import android.location.Location;

import java.util.List;
import java.util.Locale;

import geocode.GeocodeResponse;
import geocode.GeocodeResult;
import maps.GeocodingService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reverse geocoding with the web geocoding service, for devices without a platform Geocoder.
 */
public class GoogleGeocoder implements LocationSource {
    public final GeocodingService service;

    public Call<GeocodeResponse> call;
    public Location pendingLocation;
    public LocationCallback pendingCallback;

    public GoogleGeocoder(GeocodingService service) {
        this.service = service;
    }

    @Override
    public void requestLocation(Location location, LocationCallback callback) {
        pendingLocation = location;
        pendingCallback = callback;
        call = service.reverseGeocode(String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude()),
                Locale.getDefault().getLanguage());
        call.enqueue(new Callback<GeocodeResponse>() {
            @Override
            public void onResponse(Call<GeocodeResponse> call, Response<GeocodeResponse> response) {
                pendingLocation = null;
                pendingCallback = null;
                GeocodeResponse body = response.body();
                List<GeocodeResult> results = body == null ? null : body.getResults();
                if (results == null || results.isEmpty()) {
                    callback.onFailure();
                } else {
                    Address address = results.get(0).toAddress();
                    callback.onAddressFound(address);
                }
            }

            @Override
            public void onFailure(Call<GeocodeResponse> call, Throwable t) {
                // a call cancelled by the pause is made again on resume
                if (!call.isCanceled()) {
                    pendingLocation = null;
                    pendingCallback = null;
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void resume() {
        if (pendingLocation != null && pendingCallback != null) {
            requestLocation(pendingLocation, pendingCallback);
        }
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
