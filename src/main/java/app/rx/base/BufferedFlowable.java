/*
 * Reads the default buffer size once, from the system property rx2.buffer-size, defaulting to 128
 * and never below 16.
 */
package app.rx.base;

import org.reactivestreams.Publisher;

public abstract class BufferedFlowable<T> implements Publisher<T> {
    public final static int BUFFER_SIZE;

    static {
        BUFFER_SIZE = Math.max(16, Integer.getInteger("rx2.buffer-size", 128));
    }
}
