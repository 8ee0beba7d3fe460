package app.function;

/**
 * Takes one value and returns nothing.
 */
public interface NullCallback {
    void accept(Object value);
}
