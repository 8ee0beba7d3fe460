/*
 * Gson model of one geocoding address component. Three JSON keys map to fields, but only long name
 * and types have getters.
 */
package geocode;

import com.google.gson.annotations.SerializedName;

public class AddressComponent {
    @SerializedName("long_name")
    private String longName;
    @SerializedName("short_name")
    private String shortName;
    @SerializedName("types")
    private String[] types;

    public String getLongName() {
        return longName;
    }
    public String [] getTypes(){return types;}

}
