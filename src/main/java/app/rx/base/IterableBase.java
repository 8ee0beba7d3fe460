/*
 * Abstract ValueSource base with only a public no-argument constructor.
 */
package app.rx.base;

public abstract class IterableBase<T> implements ValueSource<T> {
    public IterableBase() {
    }
}
