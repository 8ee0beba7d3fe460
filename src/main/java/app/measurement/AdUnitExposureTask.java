/*
 * Sends one ad unit exposure call to the measurement service of a MeasurementClient: mode 0 begins
 * exposure for the ad unit ID, and any other mode ends it.
 */
package app.measurement;

import android.os.RemoteException;

public final class AdUnitExposureTask extends com.google.android.gms.internal.measurement.d_2
{
    /**
     * Fixed at construction; 0 means begin, and every other value, 1 included, means end.
     */
    public final int mode;
    public final String adUnitId;
    public final MeasurementClient service;

    public AdUnitExposureTask(MeasurementClient service, String adUnitId, int mode)
    {
        super(service, true);
        this.mode = mode;
        if (mode != 1)
        {
            this.service = service;
            this.adUnitId = adUnitId;
        } else {
            this.service = service;
            this.adUnitId = adUnitId;
        }
    }

    @Override
    public final void a() throws RemoteException
    {
        switch (mode) {
            case 0:
                service.dynamiteService.beginAdUnitExposure(adUnitId, f);
                return;
            default:
                service.dynamiteService.endAdUnitExposure(adUnitId, f);
                return;
        }
    }
}
