package app.location;

import app.db.migration.CallbackAdapter;
import io.nlopez.smartlocation.SmartLocation;

public class LocationRequester implements Startable {
    public SmartLocation.LocationControl host;
    public boolean started;
    public LocationListener listener;

    public LocationRequester(SmartLocation.LocationControl attacher) {
        this.host = attacher;
    }

    /**
     * Asks the provider for one fix; the CallbackAdapter (kind 12) hands it to listener.
     */
    public final void start() {
        this.started = true;
        this.host.oneFix();
        CallbackAdapter callback = new CallbackAdapter(this);
        this.host.start(callback);
    }
}
