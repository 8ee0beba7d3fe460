/*
 * Singleton supplier: delegate passes FileLockFlags through r0_2 and Suppliers.memoize, and get
 * casts the delegate's result to ProviderFlag before returning it.
 */
package app.measurement;

public final class ProviderSupplier implements ValueSupplier
{
    public static final ProviderSupplier INSTANCE = new ProviderSupplier();
    public final ValueSupplier<ProviderFlag> delegate = Suppliers.memoize(
            new com.google.android.gms.internal.measurement.r0_2<ProviderFlag>(new FileLockFlags()));

    @Override
    public final Object get()
    {
        return (ProviderFlag) delegate.get();
    }
}
