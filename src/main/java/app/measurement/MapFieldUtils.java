/*
 * Both helpers take untyped arguments and cast them, so passing anything but a FreezableMap, or a
 * MapMetadata for the size, throws ClassCastException.
 */
package app.measurement;

import java.util.Iterator;
import java.util.Map;

/**
 * Map field helpers working on {@link FreezableMap}.
 */
public final class MapFieldUtils
{
    public static final int computeFieldSize(int i, Object obj, Object obj2)
    {
        FreezableMap<?, ?> freezable_map = (FreezableMap<?, ?>) obj;
        MapMetadata metadata = (MapMetadata) obj2;
        if (freezable_map.isEmpty())
        {
            // An empty map yields size 0 without reading the metadata.
            return 0;
        }
        Iterator<?> iterator = freezable_map.entrySet().iterator();
        if (iterator.hasNext())
        {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
            entry.getKey();
            entry.getValue();
            throw null;
        }
        return 0;
    }

    public static final Object mergeMaps(Object obj, Object obj2)
    {
        FreezableMap freezable_map = (FreezableMap) obj;
        FreezableMap freezable_map2 = (FreezableMap) obj2;
        // When the source is empty, the first map is returned as it is, frozen or not.
        if (!freezable_map2.isEmpty())
        {
            // A frozen target is never modified: it is replaced by a mutable copy, or a fresh map
            // when empty, before merging. Example: frozen {a=1} merged with {a=2, b=3} returns a
            // new map {a=2, b=3} and leaves the original intact.
            if (!freezable_map.mutable)
            {
                if (freezable_map.isEmpty())
                {
                    freezable_map = new FreezableMap<>();
                }
                else
                {
                    freezable_map = new FreezableMap<>(freezable_map);
                }
            }

            freezable_map.checkMutable();
            if (!freezable_map2.isEmpty())
            {
                freezable_map.putAll(freezable_map2);
            }
        }
        return freezable_map;
    }
}
