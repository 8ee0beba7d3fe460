package geocode;

import android.location.Address;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GeocodeResult {
    @SerializedName("address_components")
    private List<AddressComponent> addressComponents;
    @SerializedName("formatted_address")
    private String formattedAddress;

    public Address toAddress(){
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0,formattedAddress);
        for (AddressComponent component:addressComponents){

            List types = Arrays.asList(component.getTypes());

            // Each component is tested against the branches in order and fills at most one field.
            // A "locality" component always overwrites the locality.
            if (types.contains("locality")){
                address.setLocality(component.getLongName());
            }
            else if ((address.getLocality() ==null &&(types.contains("administrative_area_level_2")))){
                address.setLocality(component.getLongName());
            }
            else if ((address.getLocality() ==null &&(types.contains("administrative_area_level_1")))){
                address.setLocality(component.getLongName());
            }
            else if (types.contains("country")) {
                address.setCountryName(component.getLongName());
            }
            else if (types.contains("postal_code")) {
                address.setPostalCode(component.getLongName());
            }
            else if (types.contains("route")) {
                address.setThoroughfare(component.getLongName());
            }
            else if (types.contains("street_number")) {
                    address.setSubThoroughfare(component.getLongName());
            }

        }
        return address;
    }
}
