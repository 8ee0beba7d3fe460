package app.location;

import app.db.migration.CallbackAdapter;
import app.transfer.service.ServiceController;
import context.ContextAttachment;
import params.LocationPriority;

public class LocationRequester implements Startable {
    public ContextAttachment.HandlerAttacher host;
    public boolean started;
    public LocationListener listener;

    public LocationRequester(ContextAttachment.HandlerAttacher attacher) {
        this.host = attacher;
    }

    /**
     * Both flags are set before the provider check, so a missing provider throws with started and
     * host.attached already true.
     */
    public final void start() {
        this.started = true;
        this.host.attached = true;
        CallbackAdapter callback = new CallbackAdapter(this);
        ServiceController provider = this.host.handler;
        if (provider == null) {
            throw new RuntimeException("A provider must be initialized");
        } else {
            provider.connect(callback, LocationPriority.DEFAULT, true);
        }
    }
}
