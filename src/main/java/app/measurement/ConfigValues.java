/*
 * Typed read access to a double, a limit, a long, a string and an enabled state.
 */
package app.measurement;

public interface ConfigValues {
    double getDoubleValue();

    long getLimit();

    long getLongValue();

    String getStringValue();

    boolean isEnabled();
}
