package location;

import android.location.Location;

/**
 * Turns a location into an address. A request cancelled while the editor pauses is made again when
 * it resumes.
 */
public interface LocationSource {
    void requestLocation(Location location, LocationCallback callback);

    void resume();

    void cancel();
}
