/*
 * memoize returns a q0_2 or p0_2 unchanged, so wrapping twice never nests. It wraps any other
 * Serializable supplier in p0_2 and everything else in q0_2.
 */
package app.measurement;

import java.io.Serializable;

public final class Suppliers {
    public static <T> ValueSupplier<T> memoize(ValueSupplier<T> supplier) {
        if ((supplier instanceof com.google.android.gms.internal.measurement.q0_2) || (supplier instanceof com.google.android.gms.internal.measurement.p0_2)) {
            return supplier;
        }
        if (supplier instanceof Serializable) {
            return new com.google.android.gms.internal.measurement.p0_2<>(supplier);
        }
        return new com.google.android.gms.internal.measurement.q0_2<>(supplier);
    }
}
