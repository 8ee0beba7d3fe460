/*
 * Wraps an IBinder as a StringProvider and passes the IStringProvider interface descriptor to the
 * superclass.
 */
package app.measurement;

import android.os.IBinder;

public final class StringProviderProxy extends com.google.android.gms.internal.measurement.a_2 implements StringProvider {
    public StringProviderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.api.internal.IStringProvider");
    }
}
