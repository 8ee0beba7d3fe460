package geodata;

import com.google.gson.annotations.SerializedName;

/**
 * A position sent to the form page.
 */
public class Coordinates {
    @SerializedName("latitude")
    public final double latitude;
    @SerializedName("longitude")
    public final double longitude;

    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
