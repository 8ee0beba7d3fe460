/*
 * Singleton supplier of Flags, built from DefaultFlags through r0_2 and Suppliers.memoize.
 */
package app.measurement;

public final class ServiceFlags implements ValueSupplier<Flags>
{
    public static final ServiceFlags INSTANCE = new ServiceFlags();
    public final ValueSupplier<Flags> delegate = Suppliers.memoize(
            new com.google.android.gms.internal.measurement.r0_2<Flags>(new DefaultFlags()));

    public static boolean checkEnabled()
    {
        // The first flag is read but its value ignored, so checkEnabled returns true whatever it
        // holds.
        INSTANCE.get().isFirstFlag();
        return true;
    }

    @Override
    public final Flags get()
    {
        return delegate.get();
    }

}
