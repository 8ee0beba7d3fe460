/*
 * Builds one shared location requester on the first call, then returns that same cached instance
 * on every later call, whatever context is passed then.
 */
package com.ixtadex.inspect4all.editor.draft.helper.location;

import android.content.Context;

import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesWithFallbackProvider;

import app.location.LocationRequester;
import app.location.Startable;

public class LocationServiceProvider {
    public static Startable instance;

    public static Startable getLocationService(final Context context) throws LocationNotAvailableException {
        if (instance != null) {
            return instance;
        }

        // The application context is used so the cached object does not keep the caller's
        // activity; the provider uses Google Play Services with a fallback.
        Context applicationContext = context.getApplicationContext();
        SmartLocation attacher = new SmartLocation.Builder(applicationContext).logging(false).preInitialize(true).build();
        LocationGooglePlayServicesWithFallbackProvider wrapper = new LocationGooglePlayServicesWithFallbackProvider(applicationContext);
        SmartLocation.LocationControl factory = new SmartLocation.LocationControl(attacher, wrapper);
        LocationRequester service = new LocationRequester(factory);

        instance = service;
        return service;
    }
}
