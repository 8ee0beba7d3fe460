package location;

import android.location.Address;

/**
 * Receives the address found for a location.
 */
public interface LocationCallback {
    void onFailure();

    /**
     * The first address found; null when there is none.
     */
    void onAddressFound(Address address);
}
