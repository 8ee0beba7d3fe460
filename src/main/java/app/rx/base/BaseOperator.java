/*
 * Empty generic abstract base that carries only the type parameter T.
 */
package app.rx.base;

public abstract class BaseOperator<T> {
}
