/*
 * A shared instance serves ConfigValues from a memoized supplier built from an r0_2 over
 * ConfigFlags, and get() simply forwards to that supplier.
 */
package app.measurement;

public final class ConfigSupplier implements ValueSupplier<ConfigValues> {
    public static final ConfigSupplier instance = new ConfigSupplier();
    public final ValueSupplier<ConfigValues> delegate = Suppliers.memoize(new com.google.android.gms.internal.measurement.r0_2(new ConfigFlags()));

    public ConfigSupplier() {
    }

    @Override
    public final ConfigValues get() {
        return this.delegate.get();
    }
}
