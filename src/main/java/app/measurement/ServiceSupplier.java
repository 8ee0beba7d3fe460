/*
 * Singleton supplier: delegate passes EngagementFlags through r0_2 and Suppliers.memoize, and get
 * casts its result to BooleanFlag2.
 */
package app.measurement;

public final class ServiceSupplier implements ValueSupplier
{
    public static final ServiceSupplier INSTANCE = new ServiceSupplier();
    public final ValueSupplier<BooleanFlag2> delegate = Suppliers.memoize(
            new com.google.android.gms.internal.measurement.r0_2<BooleanFlag2>(new EngagementFlags()));

    @Override
    public final Object get()
    {
        return (BooleanFlag2) delegate.get();
    }
}
