package maps;

import geocode.GeocodeResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The web geocoding API (reverse geocoding of "latitude,longitude").
 */
public interface GeocodingService {
    @GET("maps/api/geocode/json")
    Call<GeocodeResponse> reverseGeocode(@Query("latlng") String latlng, @Query("language") String language);
}
