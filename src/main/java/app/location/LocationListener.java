/*
 * Callback contract through which each new location fix is delivered.
 */
package app.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
