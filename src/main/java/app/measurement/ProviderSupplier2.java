/*
 * A shared instance serves a ProviderSetting from a memoized supplier built from an r0_2 over
 * ProviderSettingFlags, and get() returns it as a raw Object.
 */
package app.measurement;

public final class ProviderSupplier2 implements ValueSupplier {
    public static final ProviderSupplier2 instance = new ProviderSupplier2();
    public final ValueSupplier<ProviderSetting> delegate = Suppliers.memoize(new com.google.android.gms.internal.measurement.r0_2(new ProviderSettingFlags()));

    public ProviderSupplier2() {
    }

    @Override
    public final Object get() {
        return this.delegate.get();
    }
}
