/*
 * Runs one of five remote lookups on a MeasurementClient's remote, chosen by mode, and hands each
 * the stored ResultSink. a() makes the remote call, and b() delivers null to that same sink
 * whatever the mode.
 */
package app.measurement;

import android.os.RemoteException;

public final class AppCallbackTask extends com.google.android.gms.internal.measurement.d_2 {
    public final int mode;
    public final ResultSink callback;
    public final MeasurementClient service;

    public AppCallbackTask(MeasurementClient client, ResultSink receiver, int i) {
        super(client, true);
        this.mode = i;
        this.service = client;
        this.callback = receiver;
    }

    @Override
    public final void a() throws RemoteException {
        // Modes 0 to 3 each pick a specific call; any other value, negative ones included, falls
        // through to getCurrentScreenClass.
        switch (this.mode) {
            case 0:
                this.service.remote.getGmpAppId(this.callback);
                return;
            case 1:
                this.service.remote.getCachedAppInstanceId(this.callback);
                return;
            case 2:
                this.service.remote.generateEventId(this.callback);
                return;
            case 3:
                this.service.remote.getCurrentScreenName(this.callback);
                return;
            default:
                this.service.remote.getCurrentScreenClass(this.callback);
                return;
        }
    }

    @Override
    public final void b() {
        // All five branches deliver null, so the mode does not change what the sink receives here.
        switch (this.mode) {
            case 0:
                this.callback.deliver(null);
                return;
            case 1:
                this.callback.deliver(null);
                return;
            case 2:
                this.callback.deliver(null);
                return;
            case 3:
                this.callback.deliver(null);
                return;
            default:
                this.callback.deliver(null);
                return;
        }
    }
}
