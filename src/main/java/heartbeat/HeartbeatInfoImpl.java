/*
 * Reports, as a code from 1 to 4, whether a heartbeat is due for a given key and for the shared
 * "fire-global" key. Both checks ask a lazily created HeartbeatStorage and use one timestamp.
 */
package heartbeat;

import android.content.Context;

import components.ContextHolder;
import components.LazyProvider;

import inject.Provider;

import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartbeatInfoImpl implements HeartbeatInfo {

    public static final int INITIAL_VALUE = 0;

    public Provider<HeartbeatStorage> provider;

    public HeartbeatInfoImpl(Context context, Set<HeartbeatConsumer> set) {
        LazyProvider lazyProvider = new LazyProvider(new ContextHolder(context));
        new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), HeartbeatThreadFactory.INSTANCE);
        this.provider = lazyProvider;
    }

    @Override
    public int getHeartbeatCode(String str) {
        boolean globalDue;
        long currentTimeMillis = System.currentTimeMillis();
        boolean sdkDue = this.provider.get().isHeartbeatDue(str, currentTimeMillis);
        // Only the global check is synchronized on the storage object; the per-key check runs
        // outside that lock.
        HeartbeatStorage storage = (HeartbeatStorage) this.provider.get();
        synchronized (storage) {
            globalDue = storage.isHeartbeatDue("fire-global", currentTimeMillis);
        }
        // The code is 4 when both checks are due, 3 when only the global one is, 2 when only the
        // key's is, and 1 when neither is.
        if (sdkDue && globalDue) {
            return 4;
        }
        if (globalDue) {
            return 3;
        }
        return sdkDue ? 2 : 1;
    }
}
