package location;

import com.google.gson.annotations.SerializedName;

/**
 * The address fields sent to the form page.
 */
public class AddressData {
    @SerializedName("street")
    public final String street;
    @SerializedName("houseNumber")
    public final String houseNumber;
    @SerializedName("postalCode")
    public final String postalCode;
    @SerializedName("city")
    public final String city;
    @SerializedName("country")
    public final String country;

    public AddressData(String street, String houseNumber, String postalCode, String city, String country) {
        this.street = street;
        this.houseNumber = houseNumber;
        this.postalCode = postalCode;
        this.city = city;
        this.country = country;
    }
}
