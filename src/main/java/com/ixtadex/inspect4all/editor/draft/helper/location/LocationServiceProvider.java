package com.ixtadex.inspect4all.editor.draft.helper.location;

import android.content.Context;

import context.ContextAttachment;

import app.location.LocationRequester;
import app.location.Startable;

import app.logging.NoOpLogger;

import support.ContextHolder;

/**
 * Holds one shared Startable per process. The first call builds it, and later calls return the
 * cached instance.
 */
public class LocationServiceProvider {
    public static Startable instance;

    public static Startable getLocationService(final Context context) throws LocationNotAvailableException {
        if (instance != null) {
            return instance;
        }

        // Only the first caller's application context is used. Contexts passed on later calls are
        // ignored.
        Context applicationContext = context.getApplicationContext();
        NoOpLogger logger = new NoOpLogger(null);
        ContextAttachment attacher = new ContextAttachment(applicationContext, logger, true, null);
        ContextHolder wrapper = new ContextHolder(applicationContext);
        ContextAttachment.HandlerAttacher factory = new ContextAttachment.HandlerAttacher(attacher, wrapper);
        LocationRequester service = new LocationRequester(factory);

        instance = service;
        return service;
    }
}
