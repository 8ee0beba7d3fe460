package location;

import maps.GeocodingService;

/**
 * The geocoder the editor uses, made on first use and kept for the process (see
 * AddressLookupListener), and the web geocoding service it may be built on.
 */
public final class LocationHolder {
    public static LocationSource instance;

    public static GeocodingService geocodingService;
}
