/*
 * Insertion-ordered map that can be frozen: clear, put, putAll and remove throw
 * UnsupportedOperationException once mutable is false, and put and putAll reject null keys and
 * values. Equality and hashing compare byte-array values by content, so two maps holding equal
 * bytes compare equal and hash alike. EMPTY is a shared map frozen when the class loads.
 */
package app.measurement;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class FreezableMap<K, V> extends LinkedHashMap<K, V>
{

    /**
     * Shared and frozen, so code that must add entries copies it into a new map first.
     */
    public static final FreezableMap EMPTY;

    static
    {
        FreezableMap<Object, Object> map = new FreezableMap<>();
        EMPTY = map;
        map.mutable = false;
    }

    /**
     * Read by checkMutable, which clear, put, putAll and remove call before changing anything.
     */
    public boolean mutable = true;

    public FreezableMap() {}

    public FreezableMap(Map<K, V> map)
    {
        super(map);
    }

    /**
     * Computes a hash code for {@code obj}. Byte arrays are hashed by content and
     * {@link ProtoEnum} values are rejected.
     */
    public static int hashObject(Object obj)
    {
        // Example: bytes {1, 2} start at length 2, then 2*31+1 = 63 and 63*31+2 = 1955; an empty
        // array hashes to 1, and long arrays wrap silently on int overflow.
        if (obj instanceof byte[])
        {
            byte[] bytes = (byte[]) obj;
            Charset charset = Encoding.CHARSET;
            int n = bytes.length;
            int i = n;
            for (int j = 0; j < n; j++)
            {
                i = i * 31 + bytes[j];
            }
            return i == 0 ? 1 : i;
        }
        else if (obj instanceof ProtoEnum)
        {
            throw new UnsupportedOperationException();
        }
        else
        {
            // A null argument fails here with NullPointerException.
            return obj.hashCode();
        }
    }

    public final void checkMutable()
    {
        if (!mutable)
        {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear()
    {
        checkMutable();
        super.clear();
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet()
    {
        // An empty map hands out the immutable empty set instead of a live view.
        return isEmpty() ? Collections.emptySet() : super.entrySet();
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o instanceof Map)
        {
            Map<?, ?> map = (Map<?, ?>) o;
            if (this == map)
            {
                return true;
            }
            if (size() != map.size())
            {
                return false;
            }
            // Sizes already match, so it is enough that every own key maps to an equal value in
            // the other map; entry order is ignored.
            for (Map.Entry<K, V> entry : entrySet())
            {
                if (!map.containsKey(entry.getKey()))
                {
                    return false;
                }
                Object value = entry.getValue();
                Object value2 = map.get(entry.getKey());
                // Byte arrays compare by content through Arrays.equals, matching hashObject so
                // that equal maps also hash alike.
                if (value instanceof byte[] && value2 instanceof byte[])
                {
                    if (!Arrays.equals((byte[]) value, (byte[]) value2))
                    {
                        return false;
                    }
                }
                else if (!value.equals(value2))
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        int result = 0;
        for (Map.Entry<K, V> entry : entrySet())
        {
            int key_hash = hashObject(entry.getKey());
            int value_hash = hashObject(entry.getValue());
            // Summing key XOR value per entry makes the result independent of insertion order; an
            // entry with key hash 6 and value hash 3 adds 5.
            result += (key_hash ^ value_hash);
        }
        return result;
    }

    @Override
    public final V put(K k, V v)
    {
        // The frozen check comes first, so a frozen map throws UnsupportedOperationException even
        // when the arguments are null.
        checkMutable();
        Charset charset = Encoding.CHARSET;
        Objects.requireNonNull(k);
        Objects.requireNonNull(v);
        return super.put(k, v);
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map)
    {
        checkMutable();
        // Every key and value is checked before super.putAll runs, so a null anywhere leaves the
        // map unchanged.
        for (K k : map.keySet())
        {
            Charset charset = Encoding.CHARSET;
            Objects.requireNonNull(k);
            Objects.requireNonNull(map.get(k));
        }

        super.putAll(map);
    }

    @Override
    public final V remove(Object obj)
    {
        checkMutable();
        return super.remove(obj);
    }

}
