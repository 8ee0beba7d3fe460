/*
 * A shared instance serves a ToggleFlag from a memoized supplier built from an r0_2 over
 * ToggleFlags, and get() casts and returns it.
 */
package app.measurement;

public final class SingletonSupplier implements ValueSupplier {
    public static final SingletonSupplier instance = new SingletonSupplier();
    public final ValueSupplier<ToggleFlag> delegate = Suppliers.memoize(new com.google.android.gms.internal.measurement.r0_2(new ToggleFlags()));

    public SingletonSupplier() {
    }

    @Override
    public final Object get() {
        return (ToggleFlag) this.delegate.get();
    }
}
