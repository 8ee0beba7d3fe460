/*
 * Single switch queried through isProviderEnabled; ProviderSupplier hands out instances.
 */
package app.measurement;

public interface ProviderFlag {
     boolean isProviderEnabled();
}
