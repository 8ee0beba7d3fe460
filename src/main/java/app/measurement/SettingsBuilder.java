/*
 * A builder over a z_2 started from z_2.s(); the marker argument is not used.
 */
package app.measurement;

import common.ConstructorMarker;

public final class SettingsBuilder extends com.google.android.gms.internal.measurement.a1_2<com.google.android.gms.internal.measurement.z_2, SettingsBuilder> {
    public SettingsBuilder(ConstructorMarker marker) {
        super(com.google.android.gms.internal.measurement.z_2.s());
    }
}
