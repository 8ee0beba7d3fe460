package app.function;

/**
 * Takes one value and returns what it makes of it.
 */
public interface ValueMapper {
    Object apply(Object value);
}
