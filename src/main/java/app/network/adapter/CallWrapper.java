/*
 * Declares a generic IterableBase subtype built from an upstream IterableBase and an int kind.
 */
package app.network.adapter;

import app.rx.base.IterableBase;

public final class CallWrapper<T> extends IterableBase<T> {
    public CallWrapper(IterableBase upstream, int kind) {
    }
}
