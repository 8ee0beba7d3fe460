package app.rx.base;

/**
 * A source of values of type T; IterableBase and its subclasses implement it.
 */
public interface ValueSource<T> {
}
