/*
 * Runs one of three calls on the measurement service of a MeasurementClient: clear a conditional
 * user property, fetch conditional user properties, or set the current screen. The constructor
 * used fixes mode by payload type (Bundle 0, BundleReceiver 1, Activity 2), and a() casts payload
 * back to that type, so mode and payload always agree. In mode 1, b() delivers null to the
 * receiver.
 */
package app.measurement;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

public final class MeasurementTask extends com.google.android.gms.internal.measurement.d_2
{
    public final String name;
    public final String origin;
    public final Object payload;
    public final MeasurementClient service;
    /**
     * 0 clears a conditional user property, 1 fetches them into the receiver, and 2 sets the
     * current screen.
     */
    public final int mode;

    public MeasurementTask(MeasurementClient service, String origin, String name, BundleReceiver payload) {
        super(service, true);
        mode = 1;
        this.service = service;
        this.origin = origin;
        this.name = name;
        this.payload = payload;
    }

    public MeasurementTask(MeasurementClient service, String origin, String name, Bundle payload) {
        super(service, true);
        mode = 0;
        this.service = service;
        this.origin = origin;
        this.name = name;
        this.payload = payload;
    }

    public MeasurementTask(MeasurementClient service, Activity activity, String origin, String name) {
        super(service, true);
        mode = 2;
        this.service = service;
        this.payload = activity;
        this.origin = origin;
        this.name = name;
    }

    @Override
    public final void a() throws RemoteException {
        switch (mode) {
            case 0:
                this.service.dynamiteService.clearConditionalUserProperty(origin, name, (Bundle) payload);
                break;
            case 1:
                this.service.dynamiteService.getConditionalUserProperties(origin, name, (BundleReceiver) payload);
                break;
            // Mode 2: the activity is wrapped in an ObjectWrapper for the remote call, and the
            // inherited field e is passed along.
            default:
                com.google.android.gms.internal.measurement.w1_2 proxy = this.service.dynamiteService;
                Activity activity = (Activity) payload;
                proxy.setCurrentScreen(new wrapper.ObjectWrapper<>(activity), origin, name, e);
                break;
        }
    }

    @Override
    public void b() {
        switch (mode) {
            // Only mode 1 has a receiver to notify; other modes do nothing here.
            case 1:
                ((BundleReceiver) payload).deliver(null);
                break;
        }
    }
}
