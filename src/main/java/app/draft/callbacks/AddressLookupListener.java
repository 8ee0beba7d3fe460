/*
 * Turns a device location into a postal address for a draft editor and posts the result back under
 * a callback key. On each update it lazily creates a shared geocoder in LocationHolder and asks it
 * for the address. Without a platform Geocoder this is a Retrofit client for the Google Maps web
 * API; otherwise it is a SmartLocation-backed Android geocoder. A found address is serialized to
 * JSON with street, house number, postal code, locality and country, and sent as a JavaScript
 * callback. Every failure path instead reports error_geo_unavailable through sendResultWithToast.
 */
package app.draft.callbacks;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.gson.Gson;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditor;

import io.nlopez.smartlocation.geocoding.providers.AndroidGeocodingProvider;

import app.network.gson.GsonConverterFactory;
import io.nlopez.smartlocation.SmartLocation;
import location.AddressData;
import location.AndroidGeocoder;
import location.GoogleGeocoder;
import location.LocationCallback;
import location.LocationHolder;
import location.LocationSource;
import maps.GeocodingService;
import retrofit2.Retrofit;
import routing.ActivityRouter;
import app.location.LocationListener;

public class AddressLookupListener implements LocationListener {
    public final DraftEditor owner;
    public final String key;

    public AddressLookupListener(DraftEditor draft, String key) {
        this.owner = draft;
        this.key = key;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A detached editor has no context to build a geocoder from, so the else branch answers
        // the key with the error at once.
        if (owner.getContext() != null) {
            Context context = owner.getContext();
            LocationSource source = LocationHolder.instance;
            // LocationHolder.instance is a static cache: the first listener to run creates the
            // geocoder, and later listeners reuse it.
            if (source == null) {
                // Without a platform geocoder the web geocoding service is used instead.
                if (!Geocoder.isPresent()) {
                    // The Retrofit service is cached on its own, so it is built at most once even
                    // if the geocoder is recreated.
                    if (LocationHolder.geocodingService == null) {
                        Retrofit.Builder builder = new Retrofit.Builder();
                        builder.baseUrl("https://maps.googleapis.com");
                        GsonConverterFactory factory = GsonConverterFactory.create();
                        builder.addConverterFactory(factory);
                        LocationHolder.geocodingService = builder.build().create(GeocodingService.class);
                    }
                    GeocodingService service = LocationHolder.geocodingService;
                    LocationHolder.instance = new GoogleGeocoder(service);
                } else {
                    // The application context is used because the geocoder is stored statically
                    // and outlives this editor.
                    Context applicationContext = context.getApplicationContext();
                    SmartLocation client = new SmartLocation.Builder(applicationContext).logging(false).preInitialize(true).build();
                    AndroidGeocodingProvider provider = new AndroidGeocodingProvider();
                    SmartLocation.GeocodingControl control = new SmartLocation.GeocodingControl(client, provider);
                    LocationHolder.instance = new AndroidGeocoder(control);
                }
                source = LocationHolder.instance;
            }
            source.requestLocation(location,
                    new LocationCallback() {
                        @Override
                        public void onFailure() {
                            owner.sendResultWithToast(key, R.string.error_geo_unavailable);
                        }

                        @Override
                        public void onAddressFound(Address address) {
                            if (address == null) {
                                owner.sendResultWithToast(key, R.string.error_geo_unavailable);
                            } else if (address.getMaxAddressLineIndex() >= 0) {
                                String json = new Gson().toJson(new AddressData(address.getThoroughfare(),
                                        address.getSubThoroughfare(), address.getPostalCode(),
                                        address.getLocality(), address.getCountryName()));
                                owner.sendJavascript(ActivityRouter.createCallbackScript(key, json, false));
                            } else {
                                owner.sendResultWithToast(key, R.string.error_geo_unavailable);
                            }
                        }
                    });
        } else {
            owner.sendResultWithToast(key, R.string.error_geo_unavailable);
        }
    }
}
