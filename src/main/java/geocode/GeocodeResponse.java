/*
 * Gson model of a geocoding response, holding only its list of parsed results.
 */
package geocode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeocodeResponse {
    @SerializedName("results")
    private List<GeocodeResult> results;

    public List<GeocodeResult> getResults() {
        return results;
    }
}
