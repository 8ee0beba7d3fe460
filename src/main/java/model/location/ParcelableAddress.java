/*
 * Wraps an android.location.Address so it can travel in a Parcel together with a Location built
 * from the address's coordinates.
 */
package model.location;

import android.location.Address;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableAddress implements Parcelable {

    public Address address;
    public Location location;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Location is written before Address, and the Parcel constructor must read them back in
        // exactly this order.
        dest.writeParcelable(location, flags);
        dest.writeParcelable(address, flags);
    }

    public ParcelableAddress(Address address) {
        this.address = address;
        location = new Location(ParcelableAddress.class.getCanonicalName());
        // Address throws IllegalStateException when latitude or longitude was never set, so the
        // address must carry both.
        location.setLatitude(address.getLatitude());
        location.setLongitude(address.getLongitude());
    }

    public ParcelableAddress(Parcel in) {
        location = in.readParcelable(Location.class.getClassLoader());
        address = in.readParcelable(Address.class.getClassLoader());
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public Object[] newArray(int size) {
            return new ParcelableAddress[size];
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return new ParcelableAddress(in);
        }
    };
}
