/*
 * Produces a T on demand; Suppliers.memoize wraps implementations of it.
 */
package app.measurement;

public interface ValueSupplier<T> {
    T get();
}
