/*
 * Keeps one process-wide map of InstanceCache objects keyed by string. getInstance looks up a key
 * under the class lock, and clearAll runs under that same lock, since a static synchronized method
 * locks InstanceCache.class.
 */
package app.measurement;

import android.content.Context;
import android.os.StrictMode;

import java.util.Map;
import java.util.Objects;

public final class InstanceCache implements ValueSource
{
    public static final Map<String, InstanceCache> instances = new collection.ArrayMap<>();

    public static InstanceCache getInstance(Context context, String str)
    {
        // The restriction check runs before the lock is taken.
        if (AccessCheck.isRestricted())
        {
            throw null;
        }
        synchronized (InstanceCache.class)
        {
            InstanceCache instance = (InstanceCache) instances.get(str);
            if (instance != null)
            {
                return instance;
            }

            // Disk reads are allowed only for this block; finally restores the previous thread
            // policy on every exit path.
            StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
            try
            {
                throw null;
            } finally {
                StrictMode.setThreadPolicy(oldPolicy);
            }
        }
    }

    @Override
    public final Object getValue(String str)
    {
        throw null;
    }

    public static synchronized void clearAll()
    {
        Map<String, InstanceCache> oldInstances = instances;
        for (InstanceCache instance : oldInstances.values()) {
            Objects.requireNonNull(instance);
            throw null;
        }
        oldInstances.clear();
    }

}
