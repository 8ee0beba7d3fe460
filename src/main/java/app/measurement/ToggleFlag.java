/*
 * A single boolean reading; SingletonSupplier hands out an instance of it.
 */
package app.measurement;

public interface ToggleFlag {
    boolean get();
}
